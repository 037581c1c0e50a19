/*
 * Mutable holder for a package's name and version code, both set through setters.
 */
package com.telletec.app.bean;

/**
 * Description: 应用版本信息
 */
public class PackageBean {
    private int packageCode;
    private String packageName;

    public void setPackageCode(int packageCode) {
        this.packageCode = packageCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
