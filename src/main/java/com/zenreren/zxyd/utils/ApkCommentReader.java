/*
 * Reads values the app keeps. Three saved settings come from SharedPrefs under keys held by
 * AppConfig, and a text tag comes from the tail of the installed package file. getApkComment finds
 * the package path, readZipComment turns the tail bytes into a string, using readLittleEndianShort
 * for their length, and the result is URL-decoded. The public readers catch any Exception and
 * return a default instead of throwing.
 */
package com.zenreren.zxyd.utils;

import android.content.Context;

import com.zenreren.zxyd.base.MyApplication;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;

public final class ApkCommentReader {
  public static final ApkCommentReader instance;

  private ApkCommentReader() {
  }

  /**
   * Returns "" when nothing is stored under AppConfig's open-id key or when the read throws.
   */
  public final String getSavedUserName() {
    String str = "";
    try {
      str = SharedPrefs.getString(MyApplication.Companion.getMappContext(), AppConfig.instance.getOpenIdKey(), "");
      Intrinsics.checkExpressionValueIsNotNull(str, "UtilsSharePre.getPrefere\u2026onfig.SP_USERNAME_KEY,\"\")");
    }catch (Exception e) {
      e.printStackTrace();
      str = "";
    }
    return str;
  }

  public final String getSavedUserCode() {
    String str = "";
    try {
      str = SharedPrefs.getString(MyApplication.Companion.getMappContext(), AppConfig.instance.getUserCodeKey(), "");
      Intrinsics.checkExpressionValueIsNotNull(str, "UtilsSharePre.getPrefere\u2026onfig.SP_USERCODE_KEY,\"\")");
    }catch (Exception e) {
      e.printStackTrace();
      str = "";
    }
    return str;
  }

  /**
   * Defaults to 1 both when the key is absent and when the read throws.
   */
  public final int getSavedFlag() {
    int flag = 1;
    try {
      flag = SharedPrefs.getInt(MyApplication.Companion.getMappContext(), AppConfig.instance.getGotoBindMobileKey(), flag);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return flag;
  }

  public final String getApkComment(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    String comment = "";

    try {
      String apkPath = this.getApkPath(context);
      File apkFile = new File(apkPath);
      String rawComment = this.readZipComment(apkFile);
      // A null means readZipComment failed; throwNpe then jumps to the catch, so the method
      // returns "".
      if (rawComment == null) {
        Intrinsics.throwNpe();
      }

      // Decoding turns %XX escapes and '+' back into characters, so a tail of "a%20b+c" becomes "a
      // b c".
      comment = URLDecoder.decode(rawComment, "utf-8");
      Intrinsics.checkExpressionValueIsNotNull(comment, "comment");
    } catch (Exception e) {
      // an unreadable package file or a comment that is not URL-encoded text reads as no comment
      e.printStackTrace();
      comment = "";
    }

    return comment;
  }

  // 读取文件末尾的注释：最后两个字节是小端序的注释长度，注释内容位于其前
  private final String readZipComment(File file) {
    String comment = null;
    try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
      long length = raf.length();
      byte[] lengthBytes = new byte[2];
      long lengthPos = length - lengthBytes.length;
      raf.seek(lengthPos);
      raf.readFully(lengthBytes);
      // Example: a 1000-byte file ending in 0x05 0x00 gives length 5, so the five bytes at offsets
      // 993 to 997 are read. A length whose high byte is 0x80 or more comes out negative, the
      // allocation throws, and null is returned.
      byte[] commentBytes = new byte[this.readLittleEndianShort(lengthBytes, 0)];
      raf.seek(lengthPos - commentBytes.length);
      raf.readFully(commentBytes);
      Charset charset = Charset.forName("utf-8");
      Intrinsics.checkExpressionValueIsNotNull(charset, "Charset.forName(\"utf-8\")");
      comment = new String(commentBytes, charset);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return comment;
  }

  /**
   * Packs two bytes, low byte first, into a signed short: 0x2C then 0x01 gives 300.
   */
  private final short readLittleEndianShort(byte[] bytes, int offset) {
    ByteBuffer buffer = ByteBuffer.allocate(2);
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    buffer.put(bytes[offset]);
    buffer.put(bytes[offset + 1]);
    return buffer.getShort(0);
  }

  private final String getApkPath(Context context) {
    // getPackageCodePath gives the path of the package file the app is running from.
    return context != null ? context.getPackageCodePath() : null;
  }

  static {
    instance = new ApkCommentReader();
  }
}
