/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package tw.com.solnerex.lhrg;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "tw.com.solnerex.lhrg.permission.C2D_MESSAGE";
  }
}
