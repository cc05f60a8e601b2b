/*
 * Checks utility classes against real files and the shadow package manager. The tests cover
 * reading a URL-encoded channel comment from the end of the package file, CryptoHelper round trips
 * and key choice, the app store list filtered to installed packages, and which directories
 * CacheCleaner empties.
 */
package com.zenreren.zxyd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.pm.PackageInfo;

import com.zenreren.zxyd.utils.ApkCommentReader;
import com.zenreren.zxyd.utils.CacheCleaner;
import com.zenreren.zxyd.utils.CryptoHelper;
import com.zenreren.zxyd.utils.MarketUtils;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UtilsTest extends AppTest {

    @Test
    public void readsTheUrlEncodedCommentOfThePackageFile() throws Exception {
        // A temporary zip with one entry serves as the package file whose comment is read.
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[64]);
            // the channel tool's layout: the text, then its length as two little-endian bytes, at the file's end
            zip.setComment("store%20one" + (char) 11 + (char) 0);
        }
        // Overriding getPackageCodePath points the reader at the temporary file; the URL decoding
        // turns "%20" into a space, giving "store one".
        String comment = ApkCommentReader.instance.getApkComment(new ContextWrapper(app()) {
            @Override
            public String getPackageCodePath() {
                return apk.getPath();
            }
        });
        assertEquals("store one", comment);
        // no package file to read: no comment
        assertEquals("", ApkCommentReader.instance.getApkComment(new ContextWrapper(app()) {
            @Override
            public String getPackageCodePath() {
                return apk.getPath() + ".gone";
            }
        }));
    }

    @Test
    public void cryptoRoundTripAndKeyChoice() {
        CryptoHelper byDefault = CryptoHelper.create();
        String sealed = byDefault.encode("abc123");
        assertNotEquals("abc123", sealed);
        assertEquals("abc123", byDefault.decode(sealed));
        // a key shorter than 24 characters falls back to the default key; a long one is used as given
        assertEquals("abc123", CryptoHelper.create("short-key").decode(sealed));
        // keySource, used as the key, gives different ciphertext, so text sealed under one key
        // does not decode under the other.
        CryptoHelper bySecondary = CryptoHelper.create(CryptoHelper.keySource);
        assertNotEquals("abc123", bySecondary.decode(sealed));
        assertEquals("abc123", bySecondary.decode(bySecondary.encode("abc123")));
        assertNotEquals("abc123", byDefault.decode(bySecondary.encode("abc123")));
    }

    @Test
    public void offersOnlyInstalledStoresInCandidateOrder() {
        // With nothing installed the store list is empty.
        assertEquals(Arrays.asList(), MarketUtils.getInstalledAppStores(app()));
        for (String pkg : Arrays.asList("com.xiaomi.market", "com.bbk.appstore", "com.example.other")) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
        // The result follows the candidate order, not installation order: "com.bbk.appstore" comes
        // first though installed second, and the package that is not a store is left out.
        assertEquals(Arrays.asList("com.bbk.appstore", "com.xiaomi.market"), MarketUtils.getInstalledAppStores(app()));
        // filterInstalledPackages keeps only the installed entries of the list it is given.
        assertEquals(Arrays.asList("com.example.other"), MarketUtils.filterInstalledPackages(app(),
                new ArrayList<>(Arrays.asList("com.example.none", "com.example.other"))));
    }

    @Test
    public void cacheCleanerEmptiesOnlyTheFoldersItTargets() throws Exception {
        File cached = new File(app().getCacheDir(), "c.tmp");
        File kept = new File(app().getFilesDir(), "f.dat");
        File nested = new File(app().getCacheDir(), "images/n.jpg");
        // The && chain stops at the first failed step, so the assertion fails if any file or
        // folder could not be created.
        assertTrue(cached.createNewFile() && kept.createNewFile() && nested.getParentFile().mkdirs() && nested.createNewFile());
        // clearCache removes files and subfolders of the cache directory but leaves the files
        // directory alone.
        CacheCleaner.clearCache(app());
        assertFalse(cached.exists());
        assertFalse(nested.getParentFile().exists());
        assertTrue(kept.exists());
        // clearFiles empties the files directory.
        CacheCleaner.clearFiles(app());
        assertFalse(kept.exists());
    }
}
