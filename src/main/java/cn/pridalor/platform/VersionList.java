package cn.pridalor.platform;

/** The resource server's list of hot-update versions (code_update/latest_version.txt). */
public class VersionList {
    public VersionData[] datas;
}
