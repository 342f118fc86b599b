package com.taltarex.btebinfo.sync;

/**
 * This is to convert sql type from int to string
 * 
 * 
 */
public class SQLTypeDetail {

    public static final String getSQLTypeString(int typeInt) {
        String type = null;
        switch (typeInt) {
            case 0:
                type = "NULL";
                break;
            case 3:
                type = "DECIMAL";
                break;
            case 2004:
                type = "BLOB";
                break;
            case -5:
                type = "BIGINT";
                break;
            case 4:
                type = "INTEGER";
                break;
            case 12:
                type = "VARCHAR";
                break;
            case 93:
                type = "TIMESTAMP";
                break;
            case 91:
                type = "DATE";
                break;
            case 6:
                type = "FLOAT";
                break;
            case 8:
                type = "DOUBLE";
                break;
            case 2005:
                type = "CLOB";
                break;
        }
        if (type == "CLOB") {
            type = "VARCHAR";
        }
        if (type == "BIGINT") {
            type = "LONGTEXT";
        }

        return type;
    }
}
