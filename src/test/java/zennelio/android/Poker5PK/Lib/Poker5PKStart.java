/*
 * Everything goes through one Poker5PKRun: it is built, stepped by Frames(30), and then its
 * Screen() string is printed, so only an exception thrown by one of these calls can fail the test.
 */
package zennelio.android.Poker5PK.Lib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is the app's host here. It launches the app, runs its first frames and
 * prints what a user sees. It asserts nothing. Run: mvn -B -q test -Dtest=Poker5PKStart
 */
@RunWith(RobolectricTestRunner.class)
public class Poker5PKStart
{
	@Test
	public void Start() throws Exception
	{
		Poker5PKRun run = new Poker5PKRun();
		run.Frames(30);
		System.out.println(run.Screen());
	}
}
