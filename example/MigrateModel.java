import com.st.stellar.model.lib.MigrationTov2_0_0;
import com.st.stellar.model.lib.ModelMigration;

/**
 * Migrates the model file named first on the command line to the 2.0.0 format, in place, and keeps
 * a copy of the original at the second path.
 */
public class MigrateModel {
  public static void main(final String[] args) {
    ModelMigration migration = new MigrationTov2_0_0();
    migration.apply(args[0], args[1]);
  }
}
