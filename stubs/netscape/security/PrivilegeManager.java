// Stand-in for the privilege request of one browser's own Java VM. Outside that browser there is
// nothing to ask, so the request is granted by doing nothing.
package netscape.security;

public class PrivilegeManager {
    public static void enablePrivilege(String privilege) {
    }
}
