/*
 * Names the app's own C2D_MESSAGE permission as a constant.
 */
package kr.pelvara.speakfor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="kr.pelvara.speakfor.permission.C2D_MESSAGE";
    }
}
