/*
 * Stand-in for SQLCipher's native library, built by the app's pom into target/libsqlcipher.so: empty. The app loads
 * the library by name when it starts (System.loadLibrary("sqlcipher")); the Java stand-ins in stubs/sqlcipher do the
 * database work on the platform's SQLite, so nothing native is needed beyond the name.
 */
