package cn.pridalor.platform;

import cn.pridalor.tool.JsonTool;

/** One version of the hot-update resources, as the resource server lists it and the local version file keeps it. */
public class VersionData {
    public String version;
    public String md5;
    public long size;
    public String fileName;
    /** 1 for everyone, 2 for test clients. */
    public int type;

    public int getVersion() {
        return getVersionFromStr(version);
    }

    /** "a.b.c" as a number that orders versions: a*1000000 + b*1000 + c; 0 when it is no version. */
    public static int getVersionFromStr(String version) {
        int code = 0;
        String[] parts = version == null ? new String[0] : version.trim().split("\\.");
        for (int i = 0; i < 3; i++) {
            code *= 1000;
            try {
                code += i < parts.length ? Integer.parseInt(parts[i]) : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return code;
    }

    @Override
    public String toString() {
        return JsonTool.toStr(this);
    }
}
