/*
 * Base view for banner ads. The constructor inflates the subclass's layout and wires clicks on the
 * action button, compliance view and close icon. setData then binds a BannerAd into adInfo, fills
 * the text and image, and registers exposure tracking with AdLoader2. Later events reach adInfo's
 * interactionListener, and each is a no-op until setData has run: exposure arrives through doShow,
 * clicks through showIfReady and closing through reportClose.
 */
package com.sy.adsdk.internal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.adx.ui.view.AdxClickButton
import com.sy.adsdk.adx.ui.view.AdxComplianceView
import com.sy.adsdk.ui.view.AdIconView
import com.sy.adsdk.ui.view.AdRoundImageView

abstract class AbstractBannerAdView : AdView {
    /**
     * Each child view stays null when getLayoutId returns 0 or the layout lacks that id, so all
     * later uses go through safe calls.
     */
    var tvTitle: TextView? = null
    var tvDesc: TextView? = null
    var ivImage: AdRoundImageView? = null
    var btnAction: AdxClickButton? = null
    var ivClose: ImageView? = null
    /**
     * Set only by setData; while null, the show, click and close callbacks skip the listener.
     */
    var adInfo: BannerAd? = null
    var adIcon: AdIconView? = null
    var complianceView: AdxComplianceView? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // initViews runs inside the constructor, so a subclass's getLayoutId is called before that
        // subclass's own properties are initialized and must not depend on them.
        initViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    open fun initViews() {
        try {
            val layoutId = getLayoutId()
            if (layoutId != 0) {
                LayoutInflater.from(context).inflate(layoutId, this)
                complianceView = findViewById(R.id.syad_compliance_view)
                tvTitle = findViewById(R.id.syad_tv_banner_ad_title)
                tvDesc = findViewById(R.id.syad_tv_banner_ad_desc)
                ivImage = findViewById(R.id.syad_iv_banner_ad_icon)
                btnAction = findViewById(R.id.syad_btn_action)
                ivClose = findViewById(R.id.syad_iv_ad_close)
                // Kept in its own try so that a failed icon lookup does not skip the listener
                // wiring below.
                try {
                    adIcon = findViewById(R.id.syad_iv_adicon)
                } catch (ignore: Throwable) {
                }
            }
            // Button and compliance-view clicks both go to showIfReady, which is this view's click
            // path.
            btnAction?.onClickCallback = {
                showIfReady()
            }
            complianceView?.let {
                // Hands over clickInfo as it stands at the moment the compliance view asks for it.
                it.onGetClickInfo = {
                    clickInfo
                }
                it.onClickCallback = {
                    showIfReady()
                }
            }
            // For a valid bean, a dialog shown by showDialog takes over and the close is not
            // reported here. Otherwise, or with no valid bean, reportClose removes the view and
            // notifies the listener.
            ivClose?.setOnClickListener {
                val bean = adsBean
                if (bean != null && bean.isValid()) {
                    if (showDialog()) {
                        return@setOnClickListener
                    } else {
                        reportClose()
                    }
                } else {
                    reportClose()
                }
            }
            adIcon?.let {
                it.setTextColor(resources.getColor(R.color.syad_color_gray))
                it.setIconSize(DensityUtils.dp2px(10), DensityUtils.dp2px(10))
            }
            ivImage?.setCornerRadius(DensityUtils.dp2px(5))
        } catch (ex: Throwable) {
            Logger.logException(ex)
        }
    }

    abstract fun getLayoutId(): Int

    /**
     * Each step after storing adInfo uses safe calls, so a view missing from the layout is
     * skipped. Any throw is logged and leaves the rest of the binding undone.
     */
    open fun setData(ad: BannerAd) {
        try {
            this.adInfo = ad
            this.setAd(ad)
            btnAction?.adsBean = ad.source
            val appInfo = ad.source.appInfo
            complianceView?.setNeedAdIcon(false)
            complianceView?.setTextSize(10)
            // Exactly one of complianceView and tvDesc ends up visible. Compliance needs both
            // appInfo and hasAppInfo.
            if (appInfo != null && ad.source.hasAppInfo()) {
                complianceView?.visibility = View.VISIBLE
                val complianceInfo = ComplianceView.ComplianceInfo(
                    appInfo.appName, appInfo.packageName, appInfo.appVersion,
                    appInfo.descUrl, appInfo.privacyUrl, appInfo.permissionUrl,
                    appInfo.developer, appInfo.appFiling
                )
                complianceView?.setAdsBean(adsBean)
                complianceView?.setComplianceInfo(complianceInfo)
                tvDesc?.visibility = View.GONE
            } else {
                complianceView?.visibility = View.GONE
                tvDesc?.visibility = View.VISIBLE
            }
            tvTitle?.text = ad.source.getTitle()
            tvDesc?.text = ad.source.getDescription()
            ivImage?.let {
                // A missing image gives the loader an empty URL rather than skipping the call.
                val url = ad.source.getImage()?.url ?: ""
                ImageLoader.loadInto(it, url, null)
            }
            // Keyed by the source's hashCode as a string. The defaults 1000L and 0.5f go to the
            // duration and ratio getters. Once the exposure condition is met, the callback calls
            // doShow, which is what notifies onBannerAdShow.
            AdLoader2.getInstance().load(
                this,
                ad.source.hashCode().toString(),
                ad.source.getAdCodeId(),
                ad.source.getExposureDuration(1000L),
                ad.source.getExposureRatio(0.5f),
                false,
                {
                    this.doShow()
                },
                null,
                ad.source.isStrictExposure()
            )
            // The touch listener is installed only for touch-click sources. isAllowTouchClick is
            // read once here, so a later change is not picked up until setData runs again.
            if (ad.source.isTouchClick()) {
                val isClickAllowed = ad.source.isAllowTouchClick()
                setOnTouchListener(
                    AdTouchListener().apply {
                        callback = {
                            handleClick()
                        }
                        allowClick = isClickAllowed
                    }
                )
            }
        } catch (ex: Throwable) {
            Logger.logException(ex)
        }
    }

    /**
     * The banner listener hears of the click only when tryClaim. Its exceptions are logged and
     * never propagate.
     */
    override fun showIfReady() {
        // super runs before the listener check, so it happens even when adInfo is null or tryClaim
        // fails.
        super.showIfReady()
        Logger.log("banner call click")
        adInfo?.let {
            try {
                if (it.tryClaim()) {
                    it.interactionListener?.onBannerAdClick(it)
                }
            } catch (ex: Throwable) {
                Logger.logException(ex)
            }
        }
    }

    override fun doShow() {
        super.doShow()
        // Logs only on the first show, but the listener is still notified on every call that
        // passes tryMarkExposed.
        if (Logger.enabled && showCount == 1) {
            Logger.log("banner call show")
        }
        adInfo?.let {
            try {
                if (it.tryMarkExposed()) {
                    it.interactionListener?.onBannerAdShow(it)
                }
            } catch (ex: Throwable) {
                Logger.logException(ex)
            }
        }
    }

    override fun reportClose() {
        super.reportClose()
        try {
            (parent as? ViewGroup)?.removeView(this)
            adInfo?.let {
                try {
                    // The inner try keeps a listener exception apart from failures while detaching
                    // the view.
                    it.interactionListener?.onBannerAdClose(it)
                } catch (ex: Throwable) {
                    Logger.logException(ex)
                }
            }
        } catch (ex: Throwable) {
            Logger.logException(ex)
        }
    }

}
