// Stand-in for Firebase Crashlytics' report model (com.google.firebase:firebase-crashlytics, internal):
// only the process details of a session event, built with its builder, as crashlytics/ProcessDetailsHelper uses them.
package com.google.firebase.crashlytics.internal.model;

/**
 * Fields left unset still build here, with defaults: process name "", pid 0, importance 0 and not
 * the default process. The library's generated builder throws for missing properties instead. A
 * null process name is also kept here rather than rejected.
 */
public abstract class CrashlyticsReport {
    public abstract static class Session {
        public abstract static class Event {
            public abstract static class Application {
                public static final class ProcessDetails {
                    private final String processName;
                    private final int pid;
                    private final int importance;
                    private final boolean defaultProcess;

                    private ProcessDetails(Builder b) {
                        processName = b.processName;
                        pid = b.pid;
                        importance = b.importance;
                        defaultProcess = b.defaultProcess;
                    }

                    public static Builder builder() {
                        return new Builder();
                    }

                    public String getProcessName() {
                        return processName;
                    }

                    public int getPid() {
                        return pid;
                    }

                    public int getImportance() {
                        return importance;
                    }

                    public boolean isDefaultProcess() {
                        return defaultProcess;
                    }

                    public static final class Builder {
                        private String processName = "";
                        private int pid;
                        private int importance;
                        private boolean defaultProcess;

                        public Builder setProcessName(String processName) {
                            this.processName = processName;
                            return this;
                        }

                        public Builder setPid(int pid) {
                            this.pid = pid;
                            return this;
                        }

                        public Builder setImportance(int importance) {
                            this.importance = importance;
                            return this;
                        }

                        public Builder setDefaultProcess(boolean defaultProcess) {
                            this.defaultProcess = defaultProcess;
                            return this;
                        }

                        public ProcessDetails build() {
                            return new ProcessDetails(this);
                        }
                    }
                }
            }
        }
    }
}
