/*
 * Builds ZIP archives from files or directory trees and extracts them back into a directory,
 * optionally encrypting each file's bytes with a password. Every zip overload opens the output,
 * wraps it in a ZipOutputStream and hands it to the recursive zip(ZipOutputStream, File, String,
 * String), which adds one entry per file or directory. Every unzip overload wraps the input in a
 * ZipInputStream and delegates to unzip(ZipInputStream, File, String). With a password, each file
 * entry holds an 8-byte random salt followed by the PBE ciphertext, so extraction needs the same
 * password and reads the salt back before decrypting.
 */
package oms.mmc.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * <strong>ZIP加压解压</strong><br>
 * <code>String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator ;</code>
 * <p>
 * <strong>1.加压多个文件</strong><br>
 * <code>File[] waitZip = {new File(path + "995_a.png"), new File(path + "995_b.mp3")};</code><br>
 * <code>ZipUtil.zip(path+"test.zip", null, waitZip);</code>
 * <p>
 * <strong>2.加压文件夹</strong><br>
 * <code>ZipUtil.zip(path+"zhm.zip", path+"zhm/");</code>
 * <p>
 * <strong>3.加压文件</strong><br>
 * <code>ZipUtil.zip(new File(path+"test.zip"), new File(path+"test.txt"));</code>
 */
public class ZipUtil {

    /**
     * Copy buffer size for unencrypted entries in both directions; encrypted data goes through a
     * separate 64-byte buffer instead.
     */
    static final int BUFFER = 16384;
    /**
     * Both sides must use this same cipher name, an 8-byte salt and an iteration count of 100, or
     * data written by zip cannot be decrypted by unzip.
     */
    private final static String ALGORITHM = "PBEWithMD5AndDES";

    public static void zip(String outPath, String input, String pwd) throws Exception {
        zip(outPath, new File(input), pwd);
    }


    public static void zip(String outPath, String input) throws Exception {
        zip(outPath, new File(input), null);
    }

    /**
     * Opening outPath replaces any existing file; the ZipOutputStream is closed in finally even
     * when adding entries throws. A directory input keeps its own name as the top folder, so
     * /sd/zhm/ yields entries zhm/ and zhm/<child>.
     */
    public static void zip(String outPath, File in, String pwd) throws Exception {
        FileOutputStream fos = new FileOutputStream(outPath);
        CRC32 crc = new CRC32();
        CheckedOutputStream cos = new CheckedOutputStream(fos, crc);
        // 创建一个ZipOutputStream（压缩）对象
        ZipOutputStream zout = new ZipOutputStream(cos);
        try {
            zip(zout, in, "", pwd);
        } finally {
            zout.close();
        }
    }

    public static void zip(File outFile, File in) throws Exception {
        FileOutputStream fos = new FileOutputStream(outFile);
        CRC32 crc = new CRC32();
        CheckedOutputStream cos = new CheckedOutputStream(fos, crc);
        // 创建一个ZipOutputStream（压缩）对象
        ZipOutputStream zout = new ZipOutputStream(cos);
        try {
            zip(zout, in, "", null);
        } finally {
            zout.close();
        }
    }

    public static void zip(File outFile, File in,  String pwd) throws Exception {
        FileOutputStream fos = new FileOutputStream(outFile);
        CRC32 crc = new CRC32();
        CheckedOutputStream cos = new CheckedOutputStream(fos, crc);
        // 创建一个ZipOutputStream（压缩）对象
        ZipOutputStream zout = new ZipOutputStream(cos);
        try {
            zip(zout, in, "", pwd);
        } finally {
            zout.close();
        }
    }



    /**
     * Unlike the other overloads, this one first creates missing parent directories of the
     * archive. Each input is added at the archive root with an empty base, so two inputs with the
     * same file name give a duplicate entry, which ZipOutputStream rejects with a ZipException.
     */
    public static void zip(String outPath, String pwd, File... inFiles) throws Exception {
        File of = new File(outPath);
        File p = of.getParentFile();
        if(p != null && !p.exists()){
            p.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(of);
        CRC32 crc = new CRC32();
        CheckedOutputStream cos = new CheckedOutputStream(fos, crc);
        // 创建一个ZipOutputStream（压缩）对象
        ZipOutputStream zout = new ZipOutputStream(cos);
        try {
            for(File in : inFiles){
                zip(zout, in, "", pwd);
            }
        } finally {
            zout.close();
        }
    }

    /**
     * base is the entry path of the containing folder and is empty at the top level. A file
     * becomes one entry named base plus its name; a directory adds a folder entry ending in '/'
     * and then recurses into its children with that folder as the new base. Example: directory a
     * holding b.txt, called with base "", yields entries a/ and then a/b.txt.
     */
    public static void zip(ZipOutputStream zout, File in, String base, String  pwd) throws Exception {
        if (!in.isDirectory()) {
            if(Util.isEmpty(base)) {
                base = in.getName();
            } else {
                // Avoids a doubled slash when base already ends in '/', as every base built by the
                // directory branch below does.
                if(base.charAt(base.length() - 1) == '/'){
                    base = base + in.getName();
                } else {
                    base = base + "/" + in.getName();
                }
            }

            // putNextEntry closes the previous entry, so each file's bytes land in their own
            // entry.
            zout.putNextEntry(new ZipEntry(base));

            FileInputStream fis = new FileInputStream(in);

            if(Util.isEmpty(pwd)) {
                int c;
                byte[] by = new byte[BUFFER];
                while ((c = fis.read(by)) != -1) {
                    zout.write(by, 0, c);
                }
                fis.close();

            } else{
                // The key comes from the password, while a fresh random salt per file makes
                // identical files encrypt to different bytes; the salt therefore has to be stored
                // with the entry so extraction can rebuild the same cipher parameters.
                PBEKeySpec keySpec = new PBEKeySpec(pwd.toCharArray());
                SecretKeyFactory keyFactory = SecretKeyFactory
                        .getInstance(ALGORITHM);
                SecretKey key = keyFactory.generateSecret(keySpec);

                byte[] salt = new byte[8];
                Random random = new Random();
                random.nextBytes(salt);

                int count = 100;
                PBEParameterSpec paramSpec = new PBEParameterSpec(salt, count);

                Cipher cipher = Cipher.getInstance(ALGORITHM);
                cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
                // 盐值写在加密数据之前，解压时先读出
                zout.write(salt);
                byte[] buffer = new byte[64];
                int bytesRead;

                // Cipher.update holds back input that does not yet complete a block, so a short
                // read can return null and the check skips writing in that case.
                while ((bytesRead = fis.read(buffer)) != -1) {
                    byte[] cipherText = cipher.update(buffer, 0, bytesRead);
                    if (cipherText != null) {
                        zout.write(cipherText);
                    }
                }
                // doFinal flushes the input the cipher is still holding; without it the last
                // partial block would never reach the entry.
                byte[] cipherText = cipher.doFinal();
                if (cipherText != null) {
                    zout.write(cipherText);
                }
                fis.close();
                zout.flush();
            }
        } else {
            File fl[] = in.listFiles();
            if(Util.isEmpty(base)) {
                base = in.getName() + "/";
            } else if (base.charAt(base.length() - 1) == '/') {
                base = base + in.getName() + "/";
            } else {
                base = base + "/" + in.getName() + "/";
            }
            // The trailing '/' in the name is what ZipEntry.isDirectory tests on extraction, so
            // this entry is recreated as a folder.
            zout.putNextEntry(new ZipEntry(base));
            // An empty directory still produces its own folder entry even though this loop adds
            // nothing.
            for (int i = 0; i < fl.length; i++) {
                zip(zout, fl[i], base, pwd);
            }
        }
    }

    /**
     * These overloads only open the archive and pick the target; a null password means entries are
     * copied as stored.
     */
    public static void unzip(String inPath, String outPath) throws Exception {
        FileInputStream fis = new FileInputStream(inPath);
        ZipInputStream zin = new ZipInputStream(fis);
        unzip(zin, new File(outPath), null);
    }


    public static void unzip(String inPath, String outPath, String pwd) throws Exception {
        FileInputStream fis = new FileInputStream(inPath);
        ZipInputStream zin = new ZipInputStream(fis);
        unzip(zin, new File(outPath), pwd);
    }

    public static void unzip(File inFile, File out) throws Exception {
        FileInputStream fis = new FileInputStream(inFile);
        ZipInputStream zin = new ZipInputStream(fis);
        unzip(zin, out, null);
    }

    public static void unzip(File inFile, File out, String pwd) throws Exception {
        FileInputStream fis = new FileInputStream(inFile);
        ZipInputStream zin = new ZipInputStream(fis);
        unzip(zin, out, pwd);
    }

    public static void unzip(File inFile, String outPath, String pwd) throws Exception {
        FileInputStream fis = new FileInputStream(inFile);
        ZipInputStream zin = new ZipInputStream(fis);
        unzip(zin, new File(outPath), pwd);
    }

    /**
     * Resolves an entry name under out and throws when its canonical path lands outside out. The
     * separator-terminated prefix keeps a sibling such as /data/xy from passing as inside /data/x;
     * for example out /data/x with name ../y canonicalizes to /data/y and raises IOException.
     */
    private static File entryFile(File out, String name) throws IOException {
        File file = new File(out, name);
        String base = out.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target directory: " + name);
        }
        return file;
    }

    /**
     * Walks entries in archive order, creating folders and writing each file beneath out, which is
     * created first if missing. Any exception is printed and rethrown, and the input stream is
     * closed in finally on both paths.
     */
    public static void unzip(ZipInputStream zin, File out, String pwd) throws Exception {
        ZipEntry entry = null;

        FileOutputStream fileOut = null;
        if (!out.exists()) {
            out.mkdirs();
        }
        try {

            while ((entry = zin.getNextEntry()) != null) {// 读取目录下的文件
                if (entry.isDirectory()) {// 是目录
                    String name = entry.getName();
                    // Directory entry names end in '/', so the last character is cut before
                    // resolving; a/ becomes a.
                    name = name.substring(0, name.length() - 1);
                    File file = entryFile(out, name);
                    file.mkdir();
                } else {
                    File fout = entryFile(out, entry.getName());
                    // Parent folders are created here because an archive can list a file before,
                    // or without, an entry for its directory.
                    fout.getParentFile().mkdirs();
                    fout.createNewFile();
                    fileOut = new FileOutputStream(fout);
                    // A null or whitespace-only password means the entry bytes are copied without
                    // decryption.
                    if(pwd == null || pwd.trim().equals("")){
                        int c;
                        byte[] by = new byte[BUFFER];
                        // ZipInputStream.read returns -1 at the end of the current entry, not the
                        // whole archive, so this copies exactly one file.
                        while ((c = zin.read(by)) != -1) {
                            fileOut.write(by, 0, c);
                        }
                        fileOut.close();

                    } else {
                        PBEKeySpec keySpec = new PBEKeySpec(pwd.toCharArray());
                        SecretKeyFactory keyFactory = SecretKeyFactory
                                .getInstance(ALGORITHM);
                        SecretKey key = keyFactory.generateSecret(keySpec);


                        byte[] salt = new byte[8];
                        // Reads exactly the 8 salt bytes that zip wrote at the start of the entry;
                        // an entry shorter than that raises EOFException.
                        new DataInputStream(zin).readFully(salt);

                        int count = 100;
                        PBEParameterSpec paramSpec = new PBEParameterSpec(salt, count);

                        Cipher cipher = Cipher.getInstance(ALGORITHM);
                        cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);

                        byte[] buffer = new byte[64];
                        int bytesRead;


                        // Everything after the salt in this entry is ciphertext, decrypted in
                        // 64-byte reads until the entry ends.
                        while ((bytesRead = zin.read(buffer)) != -1) {
                            byte[] cipherText = cipher.update(buffer, 0,
                                    bytesRead);
                            if (cipherText != null) {
                                fileOut.write(cipherText);
                            }
                        }

                        // doFinal returns the last decrypted bytes the cipher was still holding.
                        byte[] cipherText = cipher.doFinal();
                        if (cipherText != null) {
                            fileOut.write(cipherText);
                        }
                        fileOut.flush();
                        fileOut.close();

                    }
                }
            }
            zin.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Runs on success and on failure; fileOut still refers to the last file opened, so it
            // is flushed and closed here as well.
            zin.close();
            if (fileOut != null) {
                fileOut.flush();
                fileOut.close();
            }
        }
    }
}
