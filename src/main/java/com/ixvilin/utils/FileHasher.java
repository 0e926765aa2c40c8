/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB chunks, then formats the
 * digest as hex.
 */
package com.ixvilin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileHasher {

  /**
   * The file's MD5 as 32 lower-case hex digits.
   */
  public static String md5(File file) throws IOException {
    if (file == null) {
      throw new FileNotFoundException("no file");
    }
    try (InputStream in = new FileInputStream(file)) {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        digest.update(buffer, 0, n);
      }
      // BigInteger(1, …) reads the digest as positive and %032x pads with zeros, so a digest that
      // begins with a zero byte still gives 32 digits.
      return String.format("%032x", new BigInteger(1, digest.digest()));
    } catch (NoSuchAlgorithmException e) {
      throw new IOException(e);
    }
  }
}
