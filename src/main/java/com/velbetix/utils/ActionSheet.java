package com.velbetix.utils;

/**
 * The chat screen's source picker type; only its listener is used.
 */
public class ActionSheet {

    public interface ActionSheetListener {
        void onOtherButtonClick(ActionSheet actionSheet, int index);

        void onDismiss(ActionSheet actionSheet, boolean isCancel);
    }
}
