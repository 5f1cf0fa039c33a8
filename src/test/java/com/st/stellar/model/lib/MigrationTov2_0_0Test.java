/*
 * Tests MigrationTov2_0_0 both through the ModelMigration interface on real temporary files and
 * through its per-line rewrite helpers called directly. The apply tests write a model, run the
 * migration and read the files back: the input should be rewritten in place while the output path
 * keeps the original lines. The missing-input test captures System.err to check that the failure
 * is reported rather than thrown, and that no file appears. The helper tests pin the version,
 * function and block-name rules one line at a time.
 */
package com.st.stellar.model.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class MigrationTov2_0_0Test {

  /**
   * JUnit 5 makes a new test instance for each test method by default, so this instance is never
   * shared across tests.
   */
  private final MigrationTov2_0_0 migration = new MigrationTov2_0_0();

  @Test
  public void applyMigratesInputInPlaceAndKeepsOriginalAtOutput(@TempDir final Path dir) throws Exception {
    // Covers an include with an old version, an include without one, a Board line, an indented pin
    // line, an I2C pin and a numbered block name.
    List<String> original = List.of(
        "include \"lib\" version \"1.5.0\"",
        "include \"other\"",
        "Board \"nucleo\" version \"1.0.0\"",
        "  in CAN1_RX_M_CAN_1_RX -> PA11",
        "in I2C1_SCL_SCLIN -> PB8",
        "BDAC1 {");
    Path input = dir.resolve("model.txt");
    Path output = dir.resolve("model.bak");
    Files.write(input, original);

    // Calling through the interface type checks that the migration works when used as a
    // ModelMigration.
    ModelMigration step = migration;
    step.apply(input.toString(), output.toString());

    assertEquals(List.of(
        "include \"lib\" version \"2.0.0\"",
        "include \"other\" version \"2.0.0\"",
        "Board \"nucleo\" version \"2.0.0\"",
        "  in CAN1_RX -> PA11",
        "inout I2C1_SCL -> PB8",
        "BDAC {"), Files.readAllLines(input));
    assertEquals(original, Files.readAllLines(output));
  }

  @Test
  public void applyPrintsMissingInputAndCreatesNoFile(@TempDir final Path dir) throws Exception {
    Path input = dir.resolve("missing.txt");
    Path output = dir.resolve("missing.bak");
    // The real stream is restored in finally so later output is not swallowed even if apply
    // throws.
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setErr(new PrintStream(printed, true));
    try {
      migration.apply(input.toString(), output.toString());
    } finally {
      System.setErr(err);
    }
    assertTrue(printed.toString().contains("FileNotFoundException"));
    assertFalse(Files.exists(input));
    assertFalse(Files.exists(output));

    // A failed copy pass must not rewrite the input from a stale output file.
    Files.writeString(output, "stale\n");
    migration.apply(input.toString(), output.toString());
    assertFalse(Files.exists(input));
  }

  @Test
  public void versionIsSetOnIncludeAndBoardLinesOnly() {
    assertEquals("include \"a\" version \"2.0.0\"", migration.replaceVersionLine("include \"a\" version \"1.5.0\""));
    // A missing version clause is appended.
    assertEquals("include \"a\" version \"2.0.0\"", migration.replaceVersionLine("include \"a\""));
    assertEquals("Board \"b\" version \"2.0.0\"", migration.replaceVersionBoardLine("Board \"b\" version \"1.0.0\""));
    assertEquals("Board \"b\" version \"2.0.0\"", migration.replaceVersionBoardLine("Board \"b\""));
    // Lines that start with neither include nor Board pass through unchanged.
    assertEquals("  other \"a\"", migration.replaceVersionLine("  other \"a\""));
    assertEquals("  other \"a\"", migration.replaceVersionBoardLine("  other \"a\""));
  }

  @Test
  public void functionNamesAreRenamedAndI2cBecomesInout() {
    assertEquals("out TIM2_CH1 -> PA0", migration.replaceFunctionLine("out TIM2_CH1_OC_1 -> PA0"));
    // I2C pins become inout even when the line said out.
    assertEquals("inout I2C2_SDA -> PB9", migration.replaceFunctionLine("out I2C2_SDA_SDAOUT -> PB9"));
    assertEquals("in UNKNOWN_FN -> PA1", migration.replaceFunctionLine("in UNKNOWN_FN -> PA1"));
    // The rename needs the "-> pin" part, so a bare name stays as it is.
    assertEquals("in TIM2_CH1_OC_1", migration.replaceFunctionLine("in TIM2_CH1_OC_1"));
  }

  @Test
  public void moduleNamesAreRenamedOnBlockLines() {
    assertEquals("BDAC {", migration.replacePeripheralLine("BDAC1 {"));
    // ADC1 keeps its number, while BDAC1 loses it.
    assertEquals("ADC1 {", migration.replacePeripheralLine("ADC1 {"));
  }
}
