// Stand-in for Realm's RealmConfiguration: names the Realm file (in the files directory given to Realm.init) whose
// objects the in-memory Realm (see Realm) keeps together.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    private final File directory;
    private final String fileName;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        directory = builder.directory;
        fileName = builder.fileName;
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public String getRealmFileName() {
        return fileName;
    }

    String getPath() {
        return new File(directory, fileName).getAbsolutePath();
    }

    @Override
    public String toString() {
        return "RealmConfiguration(" + getPath() + ", schemaVersion=" + schemaVersion + ", migration=" + migration
                + ", deleteRealmIfMigrationNeeded=" + deleteRealmIfMigrationNeeded + ")";
    }

    public static class Builder {
        private final File directory;
        private String fileName = "default.realm";
        private long schemaVersion = 0;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
            if (Realm.filesDir == null)
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            directory = Realm.filesDir;
        }

        public Builder name(String fileName) {
            // A null or empty name is kept as given, whereas Realm's builder throws
            // IllegalArgumentException for it.
            this.fileName = fileName;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            // A negative version is kept as given, whereas Realm's builder throws
            // IllegalArgumentException for it.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
