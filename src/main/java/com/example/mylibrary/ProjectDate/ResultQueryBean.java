/*
 * A read-only holder for one purchase query: a status, the order number, and a nested record of
 * time, class name and price.
 */
package com.example.mylibrary.ProjectDate;

/**
 * Answer of the server's getuserbuy for one order number:
 * {"status":200,"ordern":"...","data":{"time":"...","classname":"...","price":"..."}}.
 */
public class ResultQueryBean {
    private int status;
    private String ordern;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getOrdern() {
        return ordern;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * All three values are kept as strings, so callers parse them. DateUtils.timet can turn the
     * seconds string into a readable date and passes text that isn't a number through unchanged.
     */
    public static class DataBean {
        /** Seconds since 1970. */
        private String time;
        private String classname;
        private String price;

        public String getTime() {
            return time;
        }

        public String getClassname() {
            return classname;
        }

        public String getPrice() {
            return price;
        }
    }
}
