/*
 * Writes small SVG documents to a temporary file and runs them through SvgFileParser.parseFile,
 * checking the shapes it collects. One test checks a stroke width from a path's inline style that
 * comes before its d attribute. The other checks a fill colour given on an enclosing group, whose
 * rgb values have spaces after the commas.
 */
package com.game.paint.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The outline layer of a picture, read as the exporter reads it. */
@RunWith(RobolectricTestRunner.class)
public class SvgFileParserTest {
  /**
   * The rule gives each test a fresh folder and deletes it afterwards.
   */
  @Rule public TemporaryFolder dir = new TemporaryFolder();

  private List<PaintShape> parse(String svg) throws Exception {
    // newFolder fails if the name already exists, so parse can be called only once per test.
    File file = new File(dir.newFolder("task"), "outline.svg");
    Files.write(file.toPath(), svg.getBytes("UTF-8"));
    List<PaintShape> shapes = new ArrayList<>();
    // parseFile adds what it reads to the given list and returns whether it succeeded; a false
    // result fails the test at once.
    assertTrue(SvgFileParser.INSTANCE.parseFile(shapes, file, true, "placeHolder"));
    return shapes;
  }

  @Test
  public void aPathStyleFollowedByItsDataIsRead() throws Exception {
    List<PaintShape> shapes = parse("<svg width=\"20\" height=\"20\">\n"
        + "<path style=\"fill:none;stroke:rgb(0,0,0);stroke-width:3\" d=\"M2,2 L18,2 L18,18 Z\"/>\n"
        + "</svg>\n");
    assertEquals(1, shapes.size());
    // A width of 3 can come only from the style attribute, which sits before d in the element.
    assertEquals(3f, shapes.get(0).getStrokeWidth(), 0f);
  }

  @Test
  public void aColourWithSpacesAfterTheCommasIsRead() throws Exception {
    List<PaintShape> shapes = parse("<svg width=\"20\" height=\"20\">\n"
        + "<g style=\"fill:rgb(10, 20, 30);\">\n"
        + "<path d=\"M2,2 L18,2 L18,18 Z\"/>\n"
        + "</g>\n"
        + "</svg>\n");
    assertEquals(1, shapes.size());
    // The colour is compared as one packed int, so all three values 10, 20 and 30 must survive the
    // spaces.
    assertEquals(Color.rgb(10, 20, 30), shapes.get(0).getFillPaint().getColor());
  }
}
