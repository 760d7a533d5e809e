package oms.mmc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The suffix keeps folder and archive names apart per password. A null password gives names
	 * such as srcnull.
	 */
	private void roundTrip(String pwd) throws Exception {
		File src = tmp.newFolder("src" + pwd);
		new File(src, "sub").mkdir();
		byte[] a = "first file".getBytes("UTF-8");
		byte[] b = "second, in a folder".getBytes("UTF-8");
		Files.write(new File(src, "a.txt").toPath(), a);
		Files.write(new File(src, "sub/b.txt").toPath(), b);
		File zip = new File(tmp.getRoot(), "out" + pwd + ".zip");
		File out = tmp.newFolder("out" + pwd);

		ZipUtil.zip(zip, src, pwd);
		ZipUtil.unzip(zip, out, pwd);

		byte[] zipped = Files.readAllBytes(zip.toPath());
		if (pwd != null) {
			// ISO-8859-1 maps each byte to one char, so this search is byte for byte. With a
			// password, the text must not appear in plain form.
			assertFalse(new String(zipped, "ISO-8859-1").contains("second, in a folder"));
		}
		// Where unzip puts the files is not checked, only that each comes back whole. find returns
		// the first file of that name, or null.
		assertArrayEquals(a, Files.readAllBytes(find(out, "a.txt").toPath()));
		assertArrayEquals(b, Files.readAllBytes(find(out, "b.txt").toPath()));
	}

	private static File find(File dir, String name) {
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				File found = find(f, name);
				if (found != null) return found;
			} else if (f.getName().equals(name)) {
				return f;
			}
		}
		return null;
	}

	/** Another tool's archive: an entry in a folder with no entry of its own for the folder. */
	@Test
	public void unzipMakesTheFoldersOfAnEntry() throws Exception {
		File zip = new File(tmp.getRoot(), "tool.zip");
		ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zip));
		// There is no entry for sub/ itself, so unzip has to make the folder.
		zout.putNextEntry(new ZipEntry("sub/b.txt"));
		zout.write("in a folder".getBytes("UTF-8"));
		zout.close();
		File out = tmp.newFolder("tool");
		ZipUtil.unzip(zip, out);
		assertArrayEquals("in a folder".getBytes("UTF-8"), Files.readAllBytes(new File(out, "sub/b.txt").toPath()));
	}

	/** An archive cut short, as an interrupted download leaves it: unzip reports the failure. */
	@Test
	public void unzipOfACutArchiveFails() throws Exception {
		File src = tmp.newFile("big.txt");
		// Seeded random bytes barely compress, so half the archive ends inside the entry data and
		// loses the central directory.
		byte[] text = new byte[200000];
		new Random(1).nextBytes(text);
		Files.write(src.toPath(), text);
		File zip = new File(tmp.getRoot(), "big.zip");
		ZipUtil.zip(zip, src);
		byte[] whole = Files.readAllBytes(zip.toPath());
		Files.write(zip.toPath(), Arrays.copyOf(whole, whole.length / 2));
		try {
			ZipUtil.unzip(zip, tmp.newFolder("cut"));
			// Reaching this line means unzip returned without an IOException.
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void zipAndUnzipRoundTripWithoutPassword() throws Exception {
		roundTrip(null);
	}

	@Test
	public void zipAndUnzipRoundTripWithPassword() throws Exception {
		roundTrip("secret");
	}
}
