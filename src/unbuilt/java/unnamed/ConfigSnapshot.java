/*
 * ConfigBase subclass that adds nothing and passes its source and scope to the parent constructor.
 */
package unnamed;

public final class ConfigSnapshot extends ConfigBase {
    public ConfigSnapshot(ConfigSource configSource, ConfigScope configScope) {
        super(configSource, configScope);
    }
}
