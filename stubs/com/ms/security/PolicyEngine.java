// Stand-in for the file-access request of one browser's own Java VM. Outside that browser there is
// nothing to ask, so the request is granted by doing nothing.
package com.ms.security;

public class PolicyEngine {
    public static void assertPermission(PermissionID permission) {
    }
}
