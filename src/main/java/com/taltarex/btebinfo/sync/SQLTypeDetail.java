/*
 * Maps a java.sql.Types code to a column type name, reporting CLOB as VARCHAR and BIGINT as
 * LONGTEXT. Codes not listed, such as Types.BOOLEAN, return null.
 */
package com.taltarex.btebinfo.sync;

import java.sql.Types;

/**
 * This is to convert sql type from int to string
 * 
 * 
 */
public class SQLTypeDetail {

    public static final String getSQLTypeString(int typeInt) {
        String type = null;
        switch (typeInt) {
            case Types.NULL:
                type = "NULL";
                break;
            case Types.DECIMAL:
                type = "DECIMAL";
                break;
            case Types.BLOB:
                type = "BLOB";
                break;
            case Types.BIGINT:
                type = "BIGINT";
                break;
            case Types.INTEGER:
                type = "INTEGER";
                break;
            case Types.VARCHAR:
                type = "VARCHAR";
                break;
            case Types.TIMESTAMP:
                type = "TIMESTAMP";
                break;
            case Types.DATE:
                type = "DATE";
                break;
            case Types.FLOAT:
                type = "FLOAT";
                break;
            case Types.DOUBLE:
                type = "DOUBLE";
                break;
            case Types.CLOB:
                type = "CLOB";
                break;
        }
        // The == reference comparison matches because type only ever holds the string literals
        // assigned above, and Java interns identical literals into one shared object.
        if (type == "CLOB") {
            type = "VARCHAR";
        }
        // Example: Types.BIGINT first maps to "BIGINT" in the switch, and is then rewritten here
        // to "LONGTEXT".
        if (type == "BIGINT") {
            type = "LONGTEXT";
        }

        return type;
    }
}
