/*
 * Picks one cached VAST ad for an invoker and shows it, either full-screen through the player
 * activity or inside a FrameLayout the caller supplies. Both entry points take the first cached
 * spec of each of the invoker's categories and pick one at random. If none is cached, they fall
 * back to a fixed default category. When nothing can be shown, a not-ready broadcast carrying the
 * invoker's id and resource is sent instead. The ad cache comes from the AdManager singleton, so
 * every displayer works on the same cache.
 */
package com.brirevo.core;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.brirevo.core.cache.AdSpecStore;
import com.brirevo.core.database.InvokerDao;
import com.brirevo.core.json.entity.AdSpec;
import com.brirevo.core.json.entity.Invoker;
import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.vast.VastAdParser;
import com.brirevo.core.vast.VastVideoPlayerActivity;
import com.brirevo.core.vast.VastView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdDisplayer {
	private static final String TAG = AdDisplayer.class.getName();

	Invoker invoker;
	AdSpecStore adCache;
	Context context;

	public AdDisplayer(Context context, Invoker invoker) {
		this.invoker = new Invoker(invoker);
		this.adCache = AdManager.getInstance(context).getAdCache();
		this.context = context;
	}

	public AdDisplayer(Context context, String invokerId) {
		// The invoker is loaded from the stored records by id, and most methods here dereference
		// it without a null check, so the id must refer to a stored invoker.
		this.invoker = InvokerDao.getInvoker(context, invokerId);
		this.adCache = AdManager.getInstance(context).getAdCache();
		this.context = context;
	}

	/**
	 * A null spec means no category had a cached ad, so only the not-ready broadcast goes out.
	 * Otherwise the spec's path is resolved through the cache and parsed, and the result goes to a
	 * listener that holds this displayer and the spec.
	 */
	private void showAdSpec(AdSpec adSpec) {
		if (adSpec != null) {
			String vastPath = adSpec.getPath();
			String decodedPath = adCache.openVast(vastPath);
			VastLoadListener listener = new VastLoadListener(this, adSpec);
			VastAdParser vast = new VastAdParser(context);
			vast.load(decodedPath, listener);
		} else {
			FileLogger.log(context,"adSpec == null");
			ShowAdManager.broadcastAdNotReady(context,
					invoker.getInvokerId(), invoker.getInvokerResource());
		}
	}

	private void playVastAd(VastAdParser vast) {
		boolean autoplay = invoker.getAutoPlay();
		VastVideoPlayerActivity.start(context, vast, autoplay);
	}

	private void showVastAdInLayout(final VastAdParser vast, final FrameLayout container, boolean isInterstitialAd) {
		final boolean autoplay = invoker.getAutoPlay();
		final VastView vastView = new VastView(context, vast, isInterstitialAd, autoplay);

		// Clearing the container first leaves the new VastView as its only child, so a previous ad
		// view is replaced rather than stacked.
		container.removeAllViews();
		container.addView(vastView);

		final View activityRootView = container.getRootView();
		final ViewTreeObserver vto = activityRootView.getViewTreeObserver();
		final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new BannerLayoutListener(this, vastView, activityRootView);

		vto.removeGlobalOnLayoutListener(layoutListener);
		vto.addOnGlobalLayoutListener(layoutListener);

		vastView.onResume();
	}

	/* Запускает отображение VAST рекламного ролика из кеша в соответствующих условиям компонентах пользовательского
	* интерфейса */
	private void startVastAd(String vastPath, FrameLayout bannerContainer, boolean isInterstitialAd) {
		try {
			VastAdParser vast = adCache.getVastAd();
			// An ad is shown only when the parsed VAST has a linear or a non-linear id. With a
			// container it is placed inline; without one the full-screen player starts. With
			// neither id the method returns without showing anything and without a broadcast.
			if (bannerContainer != null && (vast.getLinearId() != null || vast.getNonLinearId() != null))
				showVastAdInLayout(vast, bannerContainer, isInterstitialAd);
			else if (vast.getLinearId() != null || vast.getNonLinearId() != null)
				playVastAd(vast);
		} catch (Exception e) {
			// Any exception while reading or showing the cached ad ends here and becomes a
			// not-ready broadcast, so the caller always hears back on failure.
			FileLogger.log(context,"[Failed startVastAd]");
			e.printStackTrace();
			ShowAdManager.broadcastAdNotReady(context,
					invoker.getInvokerId(), invoker.getInvokerResource());
		}
	}

	/**
	 * Both the verified flag and a status equal to INVOKER_STATUS_VALID are required, and equals
	 * is called on the status, so the status must be non-null.
	 */
	private boolean isInvokerVerified() {
		return invoker.isVerified()
				&& invoker.getInvokerStatus().equals(Invoker.INVOKER_STATUS_VALID);
	}

	private void showAdForCategories() {
		String[] categories = invoker.getCategories();

		List<AdSpec> validSpecsList = new ArrayList<AdSpec>();

		// Проверяю в каких категориях есть кеш объявлений, показываю объявление из случайной категории
		AdSpec spec;
		for (String category : categories) {
			spec = adCache.getFirstSpec(category);
			if (spec != null) {
				validSpecsList.add(spec);
			}
		}

		int specsNumber = validSpecsList.size();
		// Example: with categories a, b and c where only a and c have a cached spec, the list
		// holds two specs and nextInt(2) picks either with equal odds. With an empty list the
		// default category is tried next.
		spec = specsNumber > 0 ? validSpecsList.get(new Random().nextInt(specsNumber)) : null;
		// Если рекламного ролика по категориям не найдено, то попытаться отоброзить объявление по категории по умолчанию
		if (spec == null)
			spec = adCache.getFirstSpec("brirevo");

		// Unlike showAdInLayout, this path leaves the chosen spec in the cache.
		showAdSpec(spec);
	}

	// Координирует алгоритм выбора объявления из доступных.
	public void showAd() {
		// An invoker that is not verified never reaches the cache; the caller only gets the
		// not-ready broadcast.
		if (!isInvokerVerified()) {
			ShowAdManager.broadcastAdNotReady(context, invoker.getInvokerId(), invoker.getInvokerResource());
			return;
		}
		showAdForCategories();
	}

	/**
	 * Uses the same selection as showAdForCategories but skips the verification check, and sends
	 * the ad through startVastAd to the container, or to the full-screen player when the container
	 * is null.
	 */
	void showAdInLayout(FrameLayout bannerContainer, boolean isInterstitialAd) {
			String[] categories = invoker.getCategories();

			List<AdSpec> validSpecsList = new ArrayList<AdSpec>();

			// Проверяю в каких категориях есть кеш объявлений, показываю объявление из случайной категории
			AdSpec spec;
			for (String category : categories) {
				spec = adCache.getFirstSpec(category);
				if (spec != null) {
					validSpecsList.add(spec);
				}
			}


			int specsNumber = validSpecsList.size();
			spec = specsNumber > 0 ? validSpecsList.get(new Random().nextInt(specsNumber)) : null;
			// Если рекламного ролика по категориям не найдено, то попытаться отоброзить объявление по категории по умолчанию
			if (spec == null)
				spec = adCache.getFirstSpec("brirevo");

			if (spec != null) {
				String vastPath = spec.getPath();
				String decodedPath = adCache.openVast(vastPath);
				startVastAd(decodedPath, bannerContainer, isInterstitialAd);
				// The spec is cleared after startVastAd returns, whether or not showing it
				// succeeded.
				adCache.clear(spec);
			} else
				ShowAdManager.broadcastAdNotReady(context,
						invoker.getInvokerId(), invoker.getInvokerResource());
	}

	/**
	 * Shows nothing itself. It asks CoordinatorService for an ad to show at once, passing the
	 * invoker's id, resource and autoplay flag along with the video details, any of which may be
	 * null.
	 */
	public void requestAd(String videoId, String videoTitle, Integer videoPosition, Boolean livestream) {
		CoordinatorService.startGetAdShowImmediatelyRequest(context, this.invoker.getInvokerId(),
				this.invoker.getInvokerResource(), videoId, videoTitle, invoker.getAutoPlay(), videoPosition, livestream);
	}
}
