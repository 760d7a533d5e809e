package oms.mmc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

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
			assertFalse(new String(zipped, "ISO-8859-1").contains("second, in a folder"));
		}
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

	@Test
	public void zipAndUnzipRoundTripWithoutPassword() throws Exception {
		roundTrip(null);
	}

	@Test
	public void zipAndUnzipRoundTripWithPassword() throws Exception {
		roundTrip("secret");
	}
}
