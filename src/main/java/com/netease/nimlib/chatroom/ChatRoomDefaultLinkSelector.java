/*
 * Chooses the chatroom's default link addresses. selectLinks first parses the privately configured
 * links, and if any pass LinkAddress validation they are shuffled and returned with no region.
 * Otherwise resolveRegion picks a region, trying the persisted LBS cache, then appServiceRegion,
 * then a time-zone fallback. A LinkListProvider then supplies the built-in strings for that
 * region; by default they are decoded from int tables with a key that depends on region, link
 * index and byte position. The built-in links are parsed and shuffled the same way, and the result
 * is wrapped in a LinkSelection, which copies its list when built and on every read.
 */
package com.netease.nimlib.chatroom;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.config.PrivateConfigStore;
import com.netease.nimlib.log.core.base.SdkLog;
import com.netease.nimlib.push.net.lbs.LinkAddress;
import com.netease.nimlib.sdk.NIMAppServiceRegion;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.util.StringChecks;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

/**
 * 聊天室默认连接地址选择器。
 *
 * <p>本类负责根据应用信息和运行环境，选择候选聊天室默认链接。
 * 选择遵循以下优先级：</p>
 *
 * <ol>
 *     <li>应用下发的私有默认链接。</li>
 *     <li>SDK内置默认链接表。</li>
 * </ol>
 *
 */
public final class ChatRoomDefaultLinkSelector {

	/**
	 * SDK内置默认链接查询接口。
	 *
	 * <p>{@link #selectForInput(SelectorInput)} 使用内置实现 {@link DefaultLinkTables#decodeLinks(String)}。
	 * 需要其他链接来源时，可调用 {@link #selectLinks(SelectorInput,
	 * List, Random, LinkListProvider)} 并传入自定义 provider。</p>
	 */
	public interface LinkListProvider {

		/**
		 * 按区域列出 SDK 内置默认链接。
		 *
		 * @param region 区域标识
		 * @return 链接字符串列表
		 */
		@NonNull
		List<String> listLinks(@NonNull String region);
	}

	/**
	 * 默认的内置链接来源，按区域解码 {@link DefaultLinkTables} 中的链接。
	 */
	private static final LinkListProvider defaultLinkProvider = new LinkListProvider() {
		@NonNull
		@Override
		public List<String> listLinks(@NonNull String region) {
			// Decodes the tables again on every call, so each call gets a new, independent list
			// that callers may reorder without affecting later calls.
			return DefaultLinkTables.decodeLinks(region);
		}
	};

	/**
	 * 默认链接顺序的随机数生成器，用于打乱最终候选顺序。
	 */
	private static final Random random = new Random();

	/**
	 * 当前设备可识别的时区ID集合，用于判断时区是否有效。
	 */
	private static final Set<String> timeZoneIds = new HashSet<>(Arrays.asList(TimeZone.getAvailableIDs()));

	/**
	 * 聊天室默认链接来源。
	 *
	 * <p>排序固定为 NONE，PRIVATE_CONFIG，SDK_BUILT_IN。
	 * 如果业务日志看到 {@link LinkSource#NONE}，表示本次没有可用默认链接，
	 * 需要检查应用下发的私有链接是否全部无效，以及内置链接表是否存在对应区域。</p>
	 */
	public enum LinkSource {

		/**
		 * 没有可用的默认链接。
		 */
		NONE,

		/**
		 * 使用应用下发的私有默认链接。
		 */
		PRIVATE_CONFIG,

		/**
		 * 使用SDK内置的默认链接。
		 */
		SDK_BUILT_IN
	}

	/**
	 * 默认链接所属地区来源。
	 *
	 * <p>该值用于区分默认链接是来自私有下发、已持久化的 LBS 区域，还是由 appServiceRegion 或时区推导得到。</p>
	 *
	 * <p>排序固定为 NONE，PERSISTED_LBS，APP_SERVICE_REGION，TIME_ZONE。</p>
	 */
	public enum RegionSource {

		/**
		 * 当前选择没有使用区域。
		 */
		NONE,

		/**
		 * 使用已持久化的 LBS 区域。
		 */
		PERSISTED_LBS,

		/**
		 * 使用 SDK 初始化配置中的 appServiceRegion。
		 */
		APP_SERVICE_REGION,

		/**
		 * 使用时区推导出的兜底 region。
		 */
		TIME_ZONE
	}

	/**
	 * 链接自定义解码器。
	 *
	 * <p>运行时根据区域、下标和字节位置生成轮换密钥，实现每条链接独立解码。</p>
	 */
	public static final class LinkStringDecoder {

		/**
		 * 按区域、下标和编码后的字节解码链接字符串。
		 */
		@NonNull
		public static String decode(@NonNull String region, int index, @NonNull int[] encodedBytes) {
			// One output byte per encoded int, so the decoded UTF-8 byte length always equals the
			// table row length.
			byte[] raw = new byte[encodedBytes.length];
			for (int byteIndex = 0; byteIndex < encodedBytes.length; byteIndex++) {
				// XOR with the key for this exact region, link index and byte position; the cast
				// keeps only the low 8 bits. Decoding with a region other than the one the row was
				// stored under gives different bytes.
				raw[byteIndex] = (byte) (encodedBytes[byteIndex] ^ keyByte(region, index, byteIndex));
			}
			// Bytes are read as UTF-8, so any invalid sequence becomes replacement characters
			// rather than an exception; such a string will then normally fail LinkAddress
			// validation in parseLinks.
			return new String(raw, StandardCharsets.UTF_8);
		}

		/**
		 * 生成当前字节的轮换密钥。
		 *
		 * <p>密钥由区域摘要、链接下标、字节位置和固定盐值混合得到。</p>
		 */
		private static int keyByte(@NonNull String region, int index, int byteIndex) {
			// All multiplications use Java int arithmetic and wrap silently on overflow, which the
			// mixing relies on; index and byteIndex are offset by 1 and 17 so that position zero
			// still changes the key.
			int mixed = fnvHash(region) ^ ((index + 1) * 0x45d9f3b) ^ ((byteIndex + 17) * 0x119de1f3) ^ 0x6d2b79f5;
			// The shift-xor, multiply and shift-xor steps spread high-bit differences into the low
			// byte, which is the only part that is kept.
			mixed ^= mixed >>> 16;
			mixed *= 0x45d9f3b;
			mixed ^= mixed >>> 15;
			// Masking limits the key to 0..255, the range of one byte.
			return mixed & 0xff;
		}

		/**
		 * 计算区域字符串的 FNV-1a 摘要。
		 */
		private static int fnvHash(@NonNull String value) {
			// Standard 32-bit FNV-1a: start from the offset basis, then for each char XOR it in
			// before multiplying by the prime; the multiplication wraps on overflow.
			int hash = 0x811c9dc5;
			for (int index = 0; index < value.length(); index++) {
				// Whole UTF-16 chars are hashed, not UTF-8 bytes, so non-ASCII region strings hash
				// by their char values.
				hash ^= value.charAt(index);
				hash *= 0x01000193;
			}
			return hash;
		}
	}

	/**
	 * SDK 内置默认链接存储表。
	 *
	 * <p>源码中只保存 int[] 密文，运行时按区域轮换密钥解码。</p>
	 */
	public static final class DefaultLinkTables {

		/**
		 * 区域为 CN 时使用的默认链接。
		 */
		private static final int[][] cnTables = {
				{169, 139, 109, 193, 209, 193, 98, 246, 114, 242, 176, 172, 147, 83, 117, 53, 139, 63, 205, 34, 75, 181, 156, 94, 197, 194, 69, 114, 254, 99},
				{249, 45, 78, 246, 25, 14, 97, 160, 254, 36, 107, 199, 205, 50, 61, 242, 218, 223, 199, 255, 148, 2, 207, 111, 231, 250, 117, 109, 9, 205},
				{157, 209, 64, 24, 180, 43, 233, 171, 192, 222, 78, 36, 78, 51, 186, 66, 222, 187, 108, 147, 188, 145, 29, 63, 145, 138, 143, 1, 59, 55},
				{23, 196, 9, 250, 76, 10, 30, 114, 12, 178, 155, 149, 184, 162, 171, 0, 29, 217, 147, 52, 176, 178, 156, 180, 245, 186, 221, 214, 166, 175},
				{252, 181, 215, 39, 45, 103, 147, 183, 116, 111, 129, 105, 170, 104, 157, 31, 42, 134, 173, 64, 33, 63, 27, 57, 208, 146, 168, 162, 197, 150},
				{172, 18, 209, 198, 46, 232, 104, 26, 56, 94, 50, 98, 220, 181, 156, 83, 100, 137, 228, 6, 70, 87, 13, 92, 173, 110, 227, 103, 28, 71},
				{48, 120, 35, 96, 147, 204, 135, 109, 131, 242, 35, 111, 177, 17, 100, 195, 22, 194, 142, 179, 149, 211, 221, 8, 125, 160, 137, 251, 35, 146},
				{189, 94, 202, 201, 104, 210, 116, 249, 185, 183, 103, 44, 142, 8, 138, 205, 207, 212, 54, 119, 72, 116, 35, 83, 152, 54, 254, 96, 85, 11}
		};

		/**
		 * 其他区域使用的默认链接。
		 */
		private static final int[][] globalTables = {
				{102, 224, 210, 255, 228, 182, 228, 237, 35, 109, 217, 105, 60, 254, 28, 112, 223, 52, 150, 79, 36, 162, 233, 59, 148, 135, 88, 178, 246, 79},
				{138, 2, 207, 185, 135, 211, 246, 247, 35, 153, 108, 57, 241, 245, 128, 34, 235, 16, 208, 49, 241, 43, 11, 191, 238, 187, 136, 24, 78, 90},
				{206, 138, 246, 127, 55, 100, 41, 190, 241, 150, 75, 17, 127, 110, 241, 97, 59, 252, 22, 16, 233, 253, 54, 176, 101, 202, 70, 151, 241, 244},
				{96, 188, 122, 253, 195, 155, 63, 181, 177, 199, 144, 54, 142, 81, 18, 143, 225, 66, 132, 33, 101, 115, 134, 18, 204, 135, 72, 53, 235, 232}
		};

		/**
		 * 选择区域对应的默认链接表并批量解码。
		 *
		 * <p>按区域字符串强匹配：仅 {@code region} 为 {@code "CN"}
		 * 时使用 CN 链接表，其他区域使用另一张链接表。</p>
		 */
		@NonNull
		public static List<String> decodeLinks(@NonNull String region) {
			// The region is used twice: to pick the table here and as a key input below. Both must
			// use the same string for the rows to decode as stored.
			int[][] encodedLinks = selectTables(region);
			List<String> decodedLinks = new ArrayList<>(encodedLinks.length);
			for (int index = 0; index < encodedLinks.length; index++) {
				// The row's position in the table is passed as the index, so reordering rows would
				// change how each one decodes.
				decodedLinks.add(LinkStringDecoder.decode(region, index, encodedLinks[index]));
			}
			return decodedLinks;
		}

		/**
		 * 按区域字符串选择默认链接表。
		 *
		 * <p>按区域字符串强匹配：仅 {@code region} 为 {@code "CN"}
		 * 时使用 CN 链接表，其他区域使用另一张链接表。</p>
		 */
		@NonNull
		private static int[][] selectTables(@NonNull String region) {
			// The match is exact and case-sensitive: "CN" uses cnTables, while "cn", "SG", an
			// empty string or any other value uses globalTables.
			if ("CN".equals(region)) {
				return cnTables;
			}
			return globalTables;
		}
	}

	/**
	 * 已解析的链接候选列表。
	 *
	 * <p>保留无效链接数量，便于上层日志定位问题。</p>
	 */
	public static final class LinkCandidates {

		/**
		 * 通过基础校验的候选链接列表。
		 */
		@NonNull
		private final List<LinkAddress> links;

		/**
		 * 输入列表中无效或不可解析链接的数量。
		 */
		private final int invalidCount;

		/**
		 * 获取候选链接列表。
		 */
		public static List<LinkAddress> getLinks(LinkCandidates candidates) {
			// Returns the internal list itself, not a copy; selectLinks shuffles it in place,
			// which is harmless because parseLinks builds a new list on every call.
			return candidates.links;
		}

		/**
		 * 获取无效链接数量。
		 */
		public static int getInvalidCount(LinkCandidates candidates) {
			return candidates.invalidCount;
		}

		/**
		 * 创建链接候选列表。
		 *
		 * @param links 已通过基础校验的链接候选
		 * @param invalidCount 无效链接数量
		 */
		private LinkCandidates(@NonNull List<LinkAddress> links, int invalidCount) {
			// The list is stored without copying; ownership passes to this object, and
			// LinkSelection copies it later.
			this.links = links;
			this.invalidCount = invalidCount;
		}
	}

	/**
	 * 默认链接选择结果。
	 */
	public static final class LinkSelection {

		/**
		 * 本次实际使用的默认链接来源。
		 */
		@NonNull
		private final LinkSource source;

		/**
		 * 参与选路的区域。
		 *
		 * <p>私有配置优先链路不会参与区域选路，该值为 null。
		 * 使用内置默认链接时，该值表示实际用于选择内置链接表的区域。</p>
		 */
		@Nullable
		private final String region;

		/**
		 * 区域来源。
		 *
		 * <p>私有配置优先链路没有区域，值为 {@link RegionSource#NONE}；
		 * 使用内置默认链接时，可结合 {@link #region} 判断是否来自持久化 LBS。</p>
		 */
		@NonNull
		private final RegionSource regionSource;

		/**
		 * 本次选择得到的候选默认链接。
		 *
		 * <p>私有链接和内置链接二选一，顺序已随机化。</p>
		 */
		@NonNull
		private final List<LinkAddress> links;

		/**
		 * 输入列表中无法通过基础校验的链接数量。
		 */
		private final int invalidCount;

		/**
		 * 本次默认链接选择的日志说明。
		 */
		@NonNull
		private final String reason;

		/**
		 * 创建默认链接选择结果。
		 *
		 * @param source 结果来源
		 * @param region 参与选路的区域，可为 null
		 * @param regionSource 区域来源
		 * @param links 默认链接列表，将被拷贝以避免外部修改
		 * @param invalidCount 输入中的无效链接数量
		 * @param reason 选择说明
		 */
		private LinkSelection(@NonNull LinkSource source, @Nullable String region, @NonNull RegionSource regionSource,
							  @NonNull List<LinkAddress> links, int invalidCount, @NonNull String reason) {
			this.source = source;
			this.region = region;
			this.regionSource = regionSource;
			// Each LinkAddress is copied, so shuffling or changing the source candidates after
			// construction does not reach this selection.
			this.links = copyLinks(links);
			this.invalidCount = invalidCount;
			this.reason = reason;
		}

		/**
		 * 创建一个可用的默认链接选择结果。
		 */
		@NonNull
		private static LinkSelection newSelection(@NonNull LinkSource source, @Nullable String region,
												  @NonNull RegionSource regionSource, @NonNull List<LinkAddress> links,
												  int invalidCount, @NonNull String reason) {
			return new LinkSelection(source, region, regionSource, links, invalidCount, reason);
		}

		/**
		 * 创建一个没有可用链接的默认链接选择结果。
		 */
		@NonNull
		private static LinkSelection newWithoutLinks(@Nullable String region, @NonNull RegionSource regionSource,
													 int invalidCount, @NonNull String reason) {
			// Source is always NONE here with an empty list, while region and invalidCount still
			// carry diagnostics for logging.
			return new LinkSelection(LinkSource.NONE, region, regionSource, Collections.<LinkAddress>emptyList(), invalidCount, reason);
		}

		/**
		 * 是否存在可用的默认链接。
		 */
		public boolean hasLinks() {
			// False only for results built by newWithoutLinks, because selectLinks returns a
			// non-empty list on both of its other paths.
			return !links.isEmpty();
		}

		/**
		 * 获取本次默认链接来源。
		 */
		@NonNull
		public LinkSource getSource() {
			return source;
		}

		/**
		 * 获取参与选路的区域。
		 */
		@Nullable
		public String getRegion() {
			return region;
		}

		/**
		 * 获取区域来源。
		 */
		@NonNull
		public RegionSource getRegionSource() {
			return regionSource;
		}

		/**
		 * 获取本次选择得到的默认链接列表副本。
		 */
		@NonNull
		public List<LinkAddress> getLinks() {
			// Copies on every read, so a caller that sorts or edits the returned list leaves this
			// selection and later getLinks results unchanged.
			return copyLinks(links);
		}

		/**
		 * 获取输入列表中无效链接数量。
		 */
		public int getInvalidCount() {
			return invalidCount;
		}

		/**
		 * 获取默认链接选择说明。
		 */
		@NonNull
		public String getReason() {
			return reason;
		}

		/**
		 * 拷贝默认链接列表，避免调用方修改内部候选集合。
		 */
		@NonNull
		private static List<LinkAddress> copyLinks(@NonNull List<LinkAddress> links) {
			List<LinkAddress> result = new ArrayList<>(links.size());
			for (LinkAddress link : links) {
				// Copies each element through the LinkAddress copy constructor, not just the list,
				// so later changes to one list's addresses do not reach the other.
				result.add(new LinkAddress(link));
			}
			return result;
		}
	}

	/**
	 * 默认链接选择输入。
	 *
	 * <p>这里收敛了所有可影响默认链接选择的外部条件。</p>
	 */
	public static final class SelectorInput {

		/**
		 * 应用 AppKey。
		 *
		 * <p>用于读取已持久化的 LBS 区域，可为 null。</p>
		 */
		@Nullable
		private final String appKey;

		/**
		 * SDK 初始化配置中的服务区域。
		 */
		@Nullable
		private final NIMAppServiceRegion serviceRegion;

		/**
		 * 当前设备时区ID。
		 */
		@Nullable
		private final String timeZoneId;

		/**
		 * 创建默认链接选择输入。
		 *
		 * @param appKey 应用 AppKey，可为 null
		 * @param serviceRegion 初始化时配置的区域
		 * @param timeZoneId 当前设备时区
		 */
		public SelectorInput(@Nullable String appKey, @Nullable NIMAppServiceRegion serviceRegion,
							 @Nullable String timeZoneId) {
			this.appKey = appKey;
			this.serviceRegion = serviceRegion;
			this.timeZoneId = timeZoneId;
		}

		/**
		 * 根据当前 SDK 初始化配置和运行时环境创建默认选择输入。
		 */
		@NonNull
		public static SelectorInput create(@Nullable String appKey) {
			SDKOptions options = SdkContext.getOptions();
			// A missing SDK options object falls back to DEFAULT, so serviceRegion is non-null for
			// inputs built here; a caller of the public constructor may still pass null, which
			// resolveRegion handles.
			NIMAppServiceRegion serviceRegion = options == null ? NIMAppServiceRegion.DEFAULT : options.appServiceRegion;
			// The time zone is read when the input is created, so a zone change after that does
			// not affect this input.
			return new SelectorInput(appKey, serviceRegion, TimeZone.getDefault().getID());
		}

		/**
		 * 获取应用 AppKey。
		 */
		@Nullable
		public static String getAppKey(SelectorInput input) {
			return input.appKey;
		}

		/**
		 * 获取初始化服务区域。
		 */
		@Nullable
		public static NIMAppServiceRegion getServiceRegion(SelectorInput input) {
			return input.serviceRegion;
		}

		/**
		 * 获取当前设备时区ID。
		 */
		@Nullable
		public static String getTimeZoneId(SelectorInput input) {
			return input.timeZoneId;
		}
	}

	/**
	 * 已解析的默认链接区域信息。
	 */
	public static final class RegionInfo {

		/**
		 * LBS 选路使用的区域标识。
		 */
		@NonNull
		private final String region;

		/**
		 * 区域来源。
		 */
		@NonNull
		private final RegionSource source;

		/**
		 * 创建区域信息。
		 *
		 * @param region LBS 选路使用的区域标识
		 * @param source 区域来源
		 */
		private RegionInfo(@NonNull String region, @NonNull RegionSource source) {
			this.region = region;
			this.source = source;
		}

		/**
		 * 获取 LBS 选路使用的区域标识。
		 */
		@NonNull
		public static String getRegion(RegionInfo info) {
			return info.region;
		}

		/**
		 * 获取区域来源。
		 */
		@NonNull
		public static RegionSource getSource(RegionInfo info) {
			return info.source;
		}
	}

	/**
	 * 使用当前 SDK 运行环境选择最终默认链接。
	 *
	 * @param appKey 应用 AppKey，可为 null
	 */
	@NonNull
	public static LinkSelection selectDefaultLink(@Nullable String appKey) {
		// Convenience path: gathers the current options and time zone, then uses the same
		// private-then-built-in order as selectForInput.
		return selectForInput(SelectorInput.create(appKey));
	}

	/**
	 * 使用调用方显式传入的选择输入选择最终默认链接。
	 *
	 * @param input 选择输入
	 */
	@NonNull
	public static LinkSelection selectForInput(@NonNull SelectorInput input) {
		// Uses the shared static Random and the table-backed provider; tests or custom sources can
		// call selectLinks directly with their own Random and provider.
		return selectLinks(input, PrivateConfigStore.getChatRoomDefaultLinks(), random, defaultLinkProvider);
	}

	/**
	 * 使用显式输入选择最终默认链接。
	 *
	 * @param input 选择输入
	 * @param privateDefaultLinks 应用下发的私有默认链接
	 * @param random 随机数来源
	 * @param builtinLinkProvider SDK内置默认链接查询接口
	 * @return 默认链接选择结果
	 */
	@NonNull
	public static LinkSelection selectLinks(@NonNull SelectorInput input, @Nullable List<String> privateDefaultLinks,
											@NonNull Random random, @NonNull LinkListProvider builtinLinkProvider) {
		// A null private list parses to no candidates with invalidCount 0, so it falls straight
		// through to the built-in path.
		LinkCandidates privateCandidates = parseLinks(privateDefaultLinks);
		// One valid private link is enough to skip region resolution and the built-in tables
		// entirely.
		if (!LinkCandidates.getLinks(privateCandidates).isEmpty()) {
			// Shuffling spreads callers across candidates; with a seeded Random the order is
			// reproducible.
			Collections.shuffle(LinkCandidates.getLinks(privateCandidates), random);
			// On this path invalidCount covers only the private list, since the built-in tables
			// were never parsed.
			return LinkSelection.newSelection(LinkSource.PRIVATE_CONFIG, null, RegionSource.NONE, LinkCandidates.getLinks(privateCandidates), LinkCandidates.getInvalidCount(privateCandidates), 
					"selected private default links, candidateCount=" + LinkCandidates.getLinks(privateCandidates).size());
		}

		// 私有配置无可用候选时，按解析出的区域选择 SDK 内置默认链接表。
		RegionInfo regionInfo = resolveRegion(input);
		// The provider gets the region string exactly as resolved; with the default provider only
		// "CN" selects the CN table.
		LinkCandidates builtinCandidates = parseLinks(builtinLinkProvider.listLinks(RegionInfo.getRegion(regionInfo)));
		if (LinkCandidates.getLinks(builtinCandidates).isEmpty()) {
			// Reached only when neither source has a valid link. The log names both invalid counts
			// and how the region was chosen, so you can tell whether the private links were
			// rejected or the built-in table failed.
			String reason = "no available default link, privateInvalidCount=" + LinkCandidates.getInvalidCount(privateCandidates)
					+ ", builtInInvalidCount=" + LinkCandidates.getInvalidCount(builtinCandidates)
					+ ", region=" + RegionInfo.getRegion(regionInfo)
					+ ", regionSource=" + RegionInfo.getSource(regionInfo);
			SdkLog.e("ChatRoomDefaultLinkSelector", reason);
			// The reported invalidCount sums both sources. For example, 2 rejected private links
			// and 1 rejected built-in link give 3.
			return LinkSelection.newWithoutLinks(RegionInfo.getRegion(regionInfo), RegionInfo.getSource(regionInfo), 
					LinkCandidates.getInvalidCount(privateCandidates) + LinkCandidates.getInvalidCount(builtinCandidates), reason);
		}

		Collections.shuffle(LinkCandidates.getLinks(builtinCandidates), random);
		// Here invalidCount also adds the rejected private links to the built-in ones, so a
		// nonzero count does not mean the built-in table had bad entries.
		return LinkSelection.newSelection(LinkSource.SDK_BUILT_IN, RegionInfo.getRegion(regionInfo), RegionInfo.getSource(regionInfo), 
				LinkCandidates.getLinks(builtinCandidates), LinkCandidates.getInvalidCount(privateCandidates) + LinkCandidates.getInvalidCount(builtinCandidates), 
				"selected SDK built-in default links, candidateCount=" + LinkCandidates.getLinks(builtinCandidates).size());
	}

	/**
	 * 解析本次有效的聊天室区域。
	 */
	@NonNull
	private static RegionInfo resolveRegion(@NonNull SelectorInput input) {
		// The persisted cache is consulted only with a non-empty AppKey; without one, resolution
		// starts at the service region.
		if (!TextUtils.isEmpty(SelectorInput.getAppKey(input))) {
			String persisted = ChatRoomRegionCache.getRegion(SelectorInput.getAppKey(input));
			// A cached value that LbsRegions rejects is dropped here, so a stale or corrupt entry
			// falls back to the service region instead of selecting a table.
			String region = validPersistedLbs(persisted);
			if (region != null) {
				return new RegionInfo(region, RegionSource.PERSISTED_LBS);
			}
		}

		// A null service region is treated as DEFAULT, so toServerRegion is always called on a
		// non-null value.
		NIMAppServiceRegion serviceRegion = SelectorInput.getServiceRegion(input) == null ? NIMAppServiceRegion.DEFAULT : SelectorInput.getServiceRegion(input);
		// A null result from toServerRegion means no region came from the configuration, and
		// resolution falls through to the time zone.
		String fromServiceRegion = serviceRegion.toServerRegion();
		if (fromServiceRegion != null) {
			return new RegionInfo(fromServiceRegion, RegionSource.APP_SERVICE_REGION);
		}

		// Final fallback: a time zone ID that is empty, blank or not in the device's known ID set
		// yields "CN", while a recognized ID yields "SG".
		String region = isUnknownTimeZone(SelectorInput.getTimeZoneId(input)) ? "CN" : "SG";
		return new RegionInfo(region, RegionSource.TIME_ZONE);
	}

	/**
	 * 校验持久化区域是否有效。
	 *
	 * <p>持久化值会参与内置链接表选择，非法值直接丢弃并回退到后续区域来源。</p>
	 *
	 * @param region 持久化区域，可为 null
	 * @return 有效的 LBS region，非法返回 null
	 */
	@Nullable
	private static String validPersistedLbs(@Nullable String region) {
		// Returns the input unchanged when valid, and null otherwise, which is the signal
		// resolveRegion checks.
		return LbsRegions.isValid(region) ? region : null;
	}

	/**
	 * 判断时区ID是否不可用。
	 *
	 * <p>空时区、无法识别的时区和非法 ID 都按未知时区处理。</p>
	 *
	 * @param timeZoneId 当前设备时区ID
	 * @return true 表示未知或无效时区
	 */
	private static boolean isUnknownTimeZone(@Nullable String timeZoneId) {
		// The ID must exactly match an entry from TimeZone.getAvailableIDs(), captured once at
		// class load. The first check covers null and "" before the blank check runs.
		return TextUtils.isEmpty(timeZoneId) || StringChecks.isBlank(timeZoneId) || !timeZoneIds.contains(timeZoneId);
	}

	/**
	 * 解析链接列表。
	 */
	@NonNull
	private static LinkCandidates parseLinks(@Nullable List<String> links) {
		List<LinkAddress> result = new ArrayList<>();
		int invalidCount = 0;
		// Null input counts as zero invalid links, unlike an empty string entry, which is counted
		// below.
		if (links == null) {
			return new LinkCandidates(result, 0);
		}

		for (String link : links) {
			// Null or empty entries are counted as invalid without building a LinkAddress.
			if (TextUtils.isEmpty(link)) {
				invalidCount++;
				continue;
			}

			LinkAddress ad = new LinkAddress(link);
			// Validity is decided entirely by LinkAddress.isValid; the entries it rejects make up
			// the invalidCount reported to the caller.
			if (ad.isValid()) {
				result.add(ad);
			} else {
				invalidCount++;
			}
		}
		// A new list each call, so callers can shuffle it in place without affecting other
		// selections.
		return new LinkCandidates(result, invalidCount);
	}


}
