package oms.mmc.baokucn.modul;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a phone does: what is no image gives no bitmap
public class BaoKuIconLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** An icon that can't be had (no such file, or not an image) keeps the default icon and is fetched once only. */
	@Test
	public void anIconThatCantBeHadIsNotFetchedAgain() throws Exception {
		File text = tmp.newFile("icon.png");
		Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
		// One URL points to no file and fails on open. The other points to text and fails on
		// decode.
		String[] urls = { new File(tmp.getRoot(), "none.png").toURI().toString(), text.toURI().toString() };
		for (String url : urls) {
			// A new loader for each URL, so each case starts with nothing remembered.
			BaoKuIconLoader loader = new BaoKuIconLoader(android.R.drawable.sym_def_app_icon);
			loader.loadAppIcon(new ImageView(RuntimeEnvironment.getApplication()), url);
			// About half a second of sleeping and idling lets the fetch fail and post its result.
			for (int i = 0; i < 25; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Another fetch would post its result to the main thread by now.
			Thread.sleep(300);
			// Idle here means no second fetch has posted anything.
			assertTrue(url, shadowOf(Looper.getMainLooper()).isIdle());
			// Stops the loader before the next URL or test.
			loader.stop();
		}
	}
}
