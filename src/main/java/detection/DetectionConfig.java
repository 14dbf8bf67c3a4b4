/*
 * Holds the settings a threat scan reads: an optional package name, expected signing-certificate
 * hashes, allowed installer names, two boolean switches and a polling interval. Values come in
 * through the six-argument constructor, the no-argument constructor, or the mask constructor that
 * substitutes defaults, and go out through two matching sets of accessors. copy and copy$default
 * build a new instance with chosen fields replaced, while equals, hashCode and toString all cover
 * the same six fields.
 */
package detection;

import kotlin.collections.CollectionsKt;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/** Runtime configuration for threat detection. */
public final class DetectionConfig {

  /** App package name; null when not set. */
  public final @Nullable String packageName;

  /** Expected hashes of the APK signing certificates. */
  public final @NotNull List<String> signingCertHashes;

  /** Allowed installers. */
  public final @NotNull List<String> allowedInstallers;

  /** Whether the VPN check should run. Defaults to false. */
  public final boolean checkVpn;

  /** Whether developer mode counts as a threat. */
  public final boolean treatDeveloperModeAsThreat;

  /** Seconds between monitoring checks. */
  public final int monitoringIntervalSeconds;

  /**
   * Stores each argument as given, with no checks: the lists are kept by reference, and the
   * interval is not validated, so zero or negative values pass through unchanged.
   */
  public DetectionConfig(
      @Nullable String packageName,
      @NotNull List<String> signingCertHashes,
      @NotNull List<String> allowedInstallers,
      boolean checkVpn,
      boolean treatDeveloperModeAsThreat,
      int monitoringIntervalSeconds
  ) {
    this.packageName = packageName;
    this.signingCertHashes = signingCertHashes;
    this.allowedInstallers = allowedInstallers;
    this.checkVpn = checkVpn;
    this.treatDeveloperModeAsThreat = treatDeveloperModeAsThreat;
    this.monitoringIntervalSeconds = monitoringIntervalSeconds;
  }

  /** Uses the default for each argument whose bit is set in {@code defaultsMask}. */
  public DetectionConfig(
      String packageName,
      List signingCertHashes,
      List allowedInstallers,
      boolean checkVpn,
      boolean treatDeveloperModeAsThreat,
      int monitoringIntervalSeconds,
      int defaultsMask,
      DefaultConstructorMarker marker
  ) {
    // Each bit picks the default for one argument in declaration order: 1 packageName, 2
    // signingCertHashes, 4 allowedInstallers, 8 checkVpn, 0x10 treatDeveloperModeAsThreat, 0x20
    // monitoringIntervalSeconds. For example, mask 0x24 keeps the given package name, hashes and
    // flags but uses the two-entry installer list and 30 seconds.
    this(
        (defaultsMask & 1) != 0 ? null : packageName,
        (defaultsMask & 2) != 0 ? CollectionsKt.emptyList() : signingCertHashes,
        (defaultsMask & 4) != 0 ? CollectionsKt.listOf(new String[]{"googlePlay", "amazonAppstore"}) : allowedInstallers,
        (defaultsMask & 8) != 0 ? false : checkVpn,
        (defaultsMask & 0x10) != 0 ? false : treatDeveloperModeAsThreat,
        (defaultsMask & 0x20) != 0 ? 30 : monitoringIntervalSeconds);
  }

  /**
   * Yields the same values as the mask constructor with all six bits set (0x3F). The installer
   * list literal appears in both places, so changing a default means editing both.
   */
  public DetectionConfig() {
    this(null, CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"googlePlay", "amazonAppstore"}), false, false, 30);
  }

  @Nullable public final String getPackageName() { return this.packageName; }
  @NotNull public final List<String> getSigningCertHashes() { return this.signingCertHashes; }
  @NotNull public final List<String> getAllowedInstallers() { return this.allowedInstallers; }
  public final boolean isCheckVpn() { return this.checkVpn; }
  public final boolean isTreatDeveloperModeAsThreat() { return this.treatDeveloperModeAsThreat; }
  public final int getMonitoringIntervalSeconds() { return this.monitoringIntervalSeconds; }

  /**
   * Builds a fresh instance from the six arguments alone; the receiver's own fields are not
   * consulted, so every value must be supplied.
   */
  @NotNull public final DetectionConfig copy(
      @Nullable String packageName,
      @NotNull List<String> signingCertHashes,
      @NotNull List<String> allowedInstallers,
      boolean checkVpn,
      boolean treatDeveloperModeAsThreat,
      int monitoringIntervalSeconds
  ) { return new DetectionConfig(packageName, signingCertHashes, allowedInstallers, checkVpn, treatDeveloperModeAsThreat, monitoringIntervalSeconds); }

  /** Copies {@code source}, keeping its value for each argument whose bit is set in {@code defaultsMask}. */
  public static DetectionConfig copy$default(
      DetectionConfig source,
      String packageName,
      List signingCertHashes,
      List allowedInstallers,
      boolean checkVpn,
      boolean treatDeveloperModeAsThreat,
      int monitoringIntervalSeconds,
      int defaultsMask,
      Object unused
  ) {
    // Unlike the mask constructor, a set bit here takes the value from source rather than a fixed
    // default. With mask 0x3F the result equals source; with mask 0 source is ignored entirely.
    // The last parameter is never read.
    return source.copy(
        (defaultsMask & 1) != 0 ? source.packageName : packageName,
        (defaultsMask & 2) != 0 ? source.signingCertHashes : signingCertHashes,
        (defaultsMask & 4) != 0 ? source.allowedInstallers : allowedInstallers,
        (defaultsMask & 8) != 0 ? source.checkVpn : checkVpn,
        (defaultsMask & 0x10) != 0 ? source.treatDeveloperModeAsThreat : treatDeveloperModeAsThreat,
        (defaultsMask & 0x20) != 0 ? source.monitoringIntervalSeconds : monitoringIntervalSeconds);
  }

  @NotNull public String toString() { return "DetectionConfig(packageName=" + this.packageName + ", signingCertHashes=" + this.signingCertHashes + ", allowedInstallers=" + this.allowedInstallers + ", checkVpn=" + this.checkVpn + ", treatDeveloperModeAsThreat=" + this.treatDeveloperModeAsThreat + ", monitoringIntervalSeconds=" + this.monitoringIntervalSeconds + ")"; }
  /**
   * Folds the six fields in declaration order with multiplier 31, counting a null package name as
   * 0. It uses the same fields as equals, so equal configs hash equally.
   */
  public int hashCode() { int result = this.packageName == null ? 0 : this.packageName.hashCode(); result = result * 31 + this.signingCertHashes.hashCode(); result = result * 31 + this.allowedInstallers.hashCode(); result = result * 31 + Boolean.hashCode(this.checkVpn); result = result * 31 + Boolean.hashCode(this.treatDeveloperModeAsThreat); result = result * 31 + Integer.hashCode(this.monitoringIntervalSeconds); return result; }
  /**
   * Lists are compared with their own equals through Intrinsics.areEqual. Two configs holding
   * different list instances with equal elements in the same order therefore compare equal.
   */
  public boolean equals(@Nullable Object other) { if (this == other) { return true; } if (!(other instanceof DetectionConfig)) { return false; } DetectionConfig rhs = (DetectionConfig)other; if (!Intrinsics.areEqual(this.packageName, rhs.packageName)) { return false; } if (!Intrinsics.areEqual(this.signingCertHashes, rhs.signingCertHashes)) { return false; } if (!Intrinsics.areEqual(this.allowedInstallers, rhs.allowedInstallers)) { return false; } if (this.checkVpn != rhs.checkVpn) { return false; } if (this.treatDeveloperModeAsThreat != rhs.treatDeveloperModeAsThreat) { return false; } if (this.monitoringIntervalSeconds != rhs.monitoringIntervalSeconds) { return false; } return true; }

  /**
   * These read accessors return the same fields as the get and is accessors above, so either set
   * may be used.
   */
  @Nullable public final String readPackageName() { return packageName; }
  @NotNull public final List<String> readSigningCertHashes() { return signingCertHashes; }
  @NotNull public final List<String> readAllowedInstallers() { return allowedInstallers; }
  public final boolean readCheckVpn() { return checkVpn; }
  public final boolean readTreatDeveloperModeAsThreat() { return treatDeveloperModeAsThreat; }
  public final int readMonitoringIntervalSeconds() { return monitoringIntervalSeconds; }
}
