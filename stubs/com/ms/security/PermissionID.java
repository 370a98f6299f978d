// Stand-in for the permission names of one browser's own Java VM; only the one asked for is here.
package com.ms.security;

public class PermissionID {
    public static final PermissionID FILEIO = new PermissionID();
}
