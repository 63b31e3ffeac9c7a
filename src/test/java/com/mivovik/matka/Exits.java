/*
 * Runs code that would call System.exit and reports whether it tried to. A temporary security
 * manager turns any exit into a private exception that caught() catches, and the previous manager
 * is always restored in finally.
 */
package com.mivovik.matka;

/** Runs code that ends with System.exit, which would end the test JVM, and tells whether it tried to exit. */
final class Exits {

    private static final class ExitCalled extends SecurityException {
    }

    @SuppressWarnings("removal")
    static boolean caught(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so the code under test runs as normal.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            code.run();
            return false;
        } catch (ExitCalled e) {
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
