/*
 * A read-only holder whose payload is a nested object carrying one code string. getData() stays
 * null until it is filled, so check it before calling getCode().
 */
package com.example.mylibrary.ProjectDate;

/**
 * Answer of the server's sendemail: {"status":200,"data":{"code":"..."}}.
 */
public class ResultEmBean {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * This nested type holds a single string field.
     */
    public static class DataBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
