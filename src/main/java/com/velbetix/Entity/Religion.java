package com.velbetix.Entity;

/**
 * A religion; only used as a list element type.
 */
public class Religion {
}
