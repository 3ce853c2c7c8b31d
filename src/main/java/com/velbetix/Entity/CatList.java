/*
 * Carries five text values for one category entry: an id, a title, examples, types and a parent
 * id. They are filled and read through plain getters and setters that store and return each value
 * unchanged, with no checks.
 */
package com.velbetix.Entity;

public class CatList {
    private String id;

    private String cat_title;

    private String examples;

    private String types;

    private String parent_catID;

    public String getId() {
        return id;
    }

        public void setId(String id) {
            this.id = id;
        }

        public String getCat_title() {
            return cat_title;
        }

        public void setCat_title(String cat_title) {
            this.cat_title = cat_title;
        }

        public String getExamples() {
            return examples;
        }

        public void setExamples(String examples) {
            this.examples = examples;
        }

        public String getTypes() {
            return types;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public String getParent_catID() {
            return parent_catID;
        }

        public void setParent_catID(String parent_catID) {
            this.parent_catID = parent_catID;
        }

        /**
         * Prints every field under the fixed label ClassPojo, with an unset field shown as null.
         * MotherTounge produces the same shape with the same field names, so the string alone does
         * not tell the two classes apart.
         */
        @Override
        public String toString()
        {
            return "ClassPojo [id = "+id+", cat_title = "+cat_title+", examples = "+examples+", types = "+types+", parent_catID = "+parent_catID+"]";
        }

}
