// Stand-in for Firebase Crashlytics' rollout assignment (this code names it metadata.RolloutAssignment):
// one remote-config rollout variant a device is in.
package metadata;

/**
 * Equality here is by identity, since the stub defines no equals or hashCode, unlike the library's
 * value class, which compares its fields.
 */
public final class RolloutAssignment {
    private final String rolloutId;
    private final String parameterKey;
    private final String parameterValue;
    private final String variantId;
    private final long templateVersion;

    private RolloutAssignment(String rolloutId, String parameterKey, String parameterValue, String variantId, long templateVersion) {
        this.rolloutId = rolloutId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.variantId = variantId;
        this.templateVersion = templateVersion;
    }

    public static RolloutAssignment create(String rolloutId, String parameterKey, String parameterValue, String variantId, long templateVersion) {
        return new RolloutAssignment(rolloutId, parameterKey, parameterValue, variantId, templateVersion);
    }

    public String getRolloutId() {
        return rolloutId;
    }

    public String getParameterKey() {
        return parameterKey;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public String getVariantId() {
        return variantId;
    }

    public long getTemplateVersion() {
        return templateVersion;
    }
}
