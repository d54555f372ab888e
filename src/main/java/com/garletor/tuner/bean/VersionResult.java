package com.garletor.tuner.bean;

/**
 * The server's answer to the version check: {"data":{"state":false,"installer":{"version":"1.0.1","url":"…"}}}.
 * state true means no update is offered.
 */
public class VersionResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean state;
        private Installer installer;

        public boolean isState() {
            return state;
        }

        public Installer getInstaller() {
            return installer;
        }
    }

    public static class Installer {
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
