/*
 * Reads each R$*.java source file of the main tree and parses its int constants, in hex or
 * decimal. It then loads the nested class of the same name in aapt's generated R by reflection and
 * compares each value. A count of checked constants and one styleable lookup guard the result.
 */
package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** Every constant of the first commit's split R$ classes keeps its value in aapt's R. */
public class ResourceIdsTest {
  @Test
  public void aaptKeepsTheFirstCommitsIds() throws Exception {
    // Only scalar int constants match the pattern. Integer.decode reads both forms, so 0x7f010001
    // becomes 2130771969.
    Pattern constant = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
    Path dir = Paths.get("src/main/java/com/unionpay/superatmplus");
    int checked = 0;
    try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "R$*.java")) {
      for (Path file : files) {
        // For example, R$string.java gives string.
        String type = file.getFileName().toString().replaceAll("^R\\$|\\.java$", "");
        Class<?> generated = Class.forName("com.unionpay.superatmplus.R$" + type);
        Matcher m = constant.matcher(new String(Files.readAllBytes(file), "UTF-8"));
        while (m.find()) {
          assertEquals(type + "." + m.group(1), (int) Integer.decode(m.group(2)),
              generated.getField(m.group(1)).getInt(null));
          checked++;
        }
      }
    }
    // With no files found the loop checks nothing, so this floor makes that case fail.
    assertTrue(checked > 1900);
    // Styleable arrays are not matched by the pattern, so one entry of one styleable array is
    // checked here.
    assertEquals(0x7f010001, R.styleable.MidarioInput[R.styleable.MidarioInput_maxLength]);
  }
}
