/*
 * Maps each spreadsheet format to its file extension and MIME content type, and finds a format
 * from either string without regard to case, returning null when none matches.
 */
package cn.elrotia.framework.poi.excel;

import cn.hutool.core.util.StrUtil;

import java.util.Arrays;

public enum ExcelType {
    XLS("xls", "application/vnd.ms-excel"),
    XLSX("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

    private final String name;
    private final String contentType;

    public static ExcelType ofByName(String name) {
        // A null or unknown name, such as "csv", matches no constant and gives null; case is
        // ignored, so "XLSX" gives XLSX.
        return Arrays.stream(values()).filter(e -> StrUtil.equalsIgnoreCase(e.name, name))
                .findFirst().orElse(null);
    }

    public static ExcelType ofByContentType(String contentType) {
        return Arrays.stream(values()).filter(e -> StrUtil.equalsIgnoreCase(e.contentType, contentType))
                .findFirst().orElse(null);
    }

    public String getName() {
        return name;
    }

    public String getContentType() {
        return contentType;
    }

    ExcelType(String name, String contentType) {
        this.name = name;
        this.contentType = contentType;
    }
}
