/*
 * Describes one scan finding as a category, a description, a severity string and an optional
 * string-to-string details map. The three strings are checked for null on construction and on
 * copy, while details may be null. The mask constructor and copy$default fill in the arguments
 * that were not supplied before delegating. toMap turns a finding into a read-only map, and equals
 * and hashCode cover all four fields.
 */
package detection;

import kotlin.collections.MapsKt;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

/** A single threat finding produced by the detection scan. */
@SourceDebugExtension("SMAP\nAdvanceRootDetectionPlugin.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AdvanceRootDetectionPlugin.kt\ncom/advanced_root_detection/ThreatResult\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,282:1\n1#2:283\n*E\n")
public final class ThreatResult {
   @NotNull
   public final String category;
   @NotNull
   public final String description;
   @NotNull
   public final String severity;
   @Nullable
   public final Map<String,String> details;

   /**
    * checkNotNullParameter throws, naming the parameter, if any of the three strings is null.
    * details is stored without a check, and its map is kept by reference.
    */
   public ThreatResult(@NotNull String category, @NotNull String description, @NotNull String severity, @Nullable Map<String,String> details) {
      super();
      Intrinsics.checkNotNullParameter(category, "category");
      Intrinsics.checkNotNullParameter(description, "description");
      Intrinsics.checkNotNullParameter(severity, "severity");
      this.category = category;
      this.description = description;
      this.severity = severity;
      this.details = details;
   }

   // Uses null for details when bit 8 of the mask is set.
   public ThreatResult(String category, String description, String severity, Map details, int defaultsMask, DefaultConstructorMarker marker) {
      // Only the details bit is honoured, and bits 1, 2 and 4 are ignored. The three strings must
      // always be passed, and the delegated constructor still checks them for null. For example,
      // mask 8 with a non-null map still stores null.
      this(category, description, severity, (defaultsMask & 8) != 0 ? null : details);
   }

   @NotNull
   public final String getCategory() {
      return this.category;
   }

   @NotNull
   public final String getDescription() {
      return this.description;
   }

   @NotNull
   public final String getSeverity() {
      return this.severity;
   }

   @Nullable
   public final Map<String,String> getDetails() {
      return this.details;
   }

   @NotNull
   public final ThreatResult copy(@NotNull String category, @NotNull String description, @NotNull String severity, @Nullable Map<String,String> details) {
      // Checks the three strings before building, so a null fails here under the copy parameter's
      // name. The constructor then checks them a second time.
      Intrinsics.checkNotNullParameter(category, "category");
      Intrinsics.checkNotNullParameter(description, "description");
      Intrinsics.checkNotNullParameter(severity, "severity");
      return new ThreatResult(category, description, severity, details);
   }

   // Keeps the source's value for each argument whose bit is set in the mask.
   public static ThreatResult copy$default(ThreatResult source, String category, String description, String severity, Map details, int defaultsMask, Object unused) {
      // Each bit selects the source's value for one argument: 1 category, 2 description, 4
      // severity, 8 details. With mask 0xF the result equals source; with mask 0 every argument is
      // taken as passed.
      if ((defaultsMask & 1) != 0) {
         category = source.category;
      }

      if ((defaultsMask & 2) != 0) {
         description = source.description;
      }

      if ((defaultsMask & 4) != 0) {
         severity = source.severity;
      }

      if ((defaultsMask & 8) != 0) {
         details = source.details;
      }

      return source.copy(category, description, severity, details);
   }

   @NotNull
   public String toString() {
      return "ThreatResult(category=" + this.category + ", description=" + this.description + ", severity=" + this.severity + ", details=" + this.details + ")";
   }

   public int hashCode() {
      // Combines the fields with multiplier 31. Null details counts as 0, the same hash as an
      // empty map, though equals still tells those two cases apart.
      int result = this.category.hashCode();
      result = result * 31 + this.description.hashCode();
      result = result * 31 + this.severity.hashCode();
      result = result * 31 + (this.details == null ? 0 : this.details.hashCode());
      return result;
   }

   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ThreatResult)) {
         return false;
      } else {
         ThreatResult rhs = (ThreatResult)other;
         if (!Intrinsics.areEqual(this.category, rhs.category)) {
            return false;
         } else if (!Intrinsics.areEqual(this.description, rhs.description)) {
            return false;
         } else if (!Intrinsics.areEqual(this.severity, rhs.severity)) {
            return false;
         } else {
            // Details maps compare by their entries, so separately built maps with the same
            // entries make two findings equal. A null map equals only another null.
            return Intrinsics.areEqual(this.details, rhs.details);
         }
      }
   }

   /**
    * Returns the same field as getCategory; the read and get accessors are interchangeable.
    */
   @NotNull
   public final String readCategory() {
      return this.category;
   }

   @NotNull
   public final String readDescription() {
      return this.description;
   }

   @Nullable
   public final Map<String,String> readDetails() {
      return this.details;
   }

   @NotNull
   public final String readSeverity() {
      return this.severity;
   }

   @NotNull
   public final Map<String,Object> toMap() {
      // Keys match the field names, and values are typed Object because details is a nested map.
      // When details is null the key is left out rather than mapped to null, so consumers should
      // read a missing "details" key as no details.
      Map m = MapsKt.createMapBuilder();
      m.put("category", this.category);
      m.put("description", this.description);
      m.put("severity", this.severity);
      if (this.details != null) {
         m.put("details", this.details);
      }

      return MapsKt.build(m);
   }
}
