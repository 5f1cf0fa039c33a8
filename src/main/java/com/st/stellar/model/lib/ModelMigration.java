package com.st.stellar.model.lib;

/**
 * A migration step that rewrites a model file to a newer model format.
 */
@SuppressWarnings("all")
public interface ModelMigration {
  /**
   * Migrates the model at inputFilePath, keeping the original at outputFilePath.
   */
  public abstract void apply(final String inputFilePath, final String outputFilePath);
}
