/*
 * Turns VAST ad XML in a V1 or a V2 layout into lookup tables of tracking, click, media, nonlinear
 * and companion data, and follows wrapper documents over HTTP until an inline one is reached. load
 * clears the previous results and starts a VastParseTask in the background. resolveV1 and
 * resolveV2 each take one document: they record what it holds and return the text of the next
 * fetched document, an error string, or null. onFinished releases the HTTP connections, resets the
 * load state and hands the parser, or null on failure, to the listener. The public getters then
 * read the tables through the ids held in linearId, nonLinearId and companionId.
 */
package com.brirevo.core.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.brirevo.core.logging.HttpClientLauncher;
import com.brirevo.core.logging.StreamUtils;
import com.brirevo.core.vast.http.HttpClientFactory;
import com.brirevo.core.vast.v1.CodeEntity;
import com.brirevo.core.vast.v1.InLineEntity.AdFormat;
import com.brirevo.core.vast.v1.NonLinearEntity.ResourceType;
import com.brirevo.core.vast.v1.VastAdTagUriEntity;
import com.brirevo.core.vast.v1.VastXmlManager;
import com.brirevo.core.vast.v1.VideoAdServingTemplateEntity;
import com.brirevo.core.vast.v1.VideoEntity;
import com.brirevo.core.vast.v2.AdEntity;
import com.brirevo.core.vast.v2.ClickThroughEntity;
import com.brirevo.core.vast.v2.ClickTrackingEntity;
import com.brirevo.core.vast.v2.CompanionAdsEntity;
import com.brirevo.core.vast.v2.CompanionClickThroughEntity;
import com.brirevo.core.vast.v2.CompanionClickTrackingEntity;
import com.brirevo.core.vast.v2.CompanionEntity;
import com.brirevo.core.vast.v2.CreativeEntity;
import com.brirevo.core.vast.v2.ErrorEntity;
import com.brirevo.core.vast.v2.ImpressionEntity;
import com.brirevo.core.vast.v2.InLineEntity;
import com.brirevo.core.vast.v2.LinearEntity;
import com.brirevo.core.vast.v2.MediaFileEntity;
import com.brirevo.core.vast.v2.NonLinearAdsEntity;
import com.brirevo.core.vast.v2.NonLinearClickThroughEntity;
import com.brirevo.core.vast.v2.NonLinearClickTrackingEntity;
import com.brirevo.core.vast.v2.NonLinearEntity;
import com.brirevo.core.vast.v2.StaticResourceEntity;
import com.brirevo.core.vast.v2.TrackingEntity;
import com.brirevo.core.vast.v2.TrackingEntity.Event;
import com.brirevo.core.vast.v2.VastEntity;
import com.brirevo.core.vast.v2.VideoClicksEntity;
import com.brirevo.core.vast.v2.WrapperEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class VastAdParser {
    private static final String TAG = VastAdParser.class.getName();
    Context context;
    /**
     * Counts the wrapper documents fetched in the current load. Both resolve methods compare it
     * with 20 before each fetch, and only onFinished sets it back to 0.
     */
    private int wrapperDepth;
    /**
     * Non-null while a load is running. load starts nothing while it is set, and onFinished clears
     * it.
     */
    private VastParseTask loadTask;
    /**
     * Replaced by each load that is accepted, and called exactly once from onFinished with either
     * this parser or null.
     */
    private VastParseCallback listener;
    private HttpClient httpClient;
    /**
     * Error and impression URLs from every parsed layer, wrappers and inline alike, are appended
     * in the order the documents are read, so each list holds the entries of the whole chain.
     */
    private List<String> errorUrls;
    private List<String> impressionUrls;
    /**
     * Linear tracking URLs keyed by creative id, then '$', then the event's string, for example
     * the linear id followed by '$' and the START event. One key collects every URL for that event
     * across the chain, including duplicates.
     */
    private HashMap<String, List<String>> trackingUrls;
    /**
     * Maps from here to the nonlinear ones are keyed by the creative id alone. Maps with a single
     * String or Integer value keep the last put for an id. The click-tracking and custom-click
     * lists grow as each layer adds URLs.
     */
    private HashMap<String, String> clickThroughUrls;
    private HashMap<String, List<String>> linearClickTrackingUrls;
    private HashMap<String, List<String>> customClickUrls;
    private HashMap<String, String> mediaUrls;
    private HashMap<String, Integer> skipOffsets;
    private HashMap<String, Integer> mediaWidths;
    private HashMap<String, Integer> mediaHeights;
    /**
     * Companion and nonlinear tracking use the same id, '$', event key form as the linear tracking
     * map, each in its own map.
     */
    private HashMap<String, List<String>> companionTrackingUrls;
    private HashMap<String, List<String>> nonLinearTrackingUrls;
    private HashMap<String, Integer> nonLinearWidths;
    private HashMap<String, Integer> nonLinearHeights;
    private HashMap<String, String> nonLinearTypes;
    private HashMap<String, Integer> nonLinearMinDurations;
    private HashMap<String, String> nonLinearResources;
    private HashMap<String, String> nonLinearClickThroughs;
    private HashMap<String, List<String>> nonLinearClickTrackingUrls;
    /**
     * In V2 the five single-value companion maps are cleared before a selected companion is
     * stored, so after a V2 selection each holds one entry, under the selected id.
     */
    private HashMap<String, Integer> companionWidths;
    private HashMap<String, Integer> companionHeights;
    private HashMap<String, String> companionTypes;
    private HashMap<String, String> companionResources;
    private HashMap<String, String> companionClickThroughs;
    private HashMap<String, List<String>> companionClickTrackingUrls;
    /**
     * Creative ids for the current load; null means no creative of that kind has been recorded.
     * They are the keys for the getters and the only input, with the skip offset, to getAdFormat.
     */
    private String linearId;
    private String nonLinearId;
    private String companionId;

    /**
     * One HTTP client is created here and reused for every wrapper fetch of every load, then
     * passed to the launcher in onFinished.
     */
    public VastAdParser(Context context) {
        this.context = context;
        errorUrls = new ArrayList<String>();
        impressionUrls = new ArrayList<String>();
        trackingUrls = new HashMap<String, List<String>>();
        clickThroughUrls = new HashMap<String, String>();
        linearClickTrackingUrls = new HashMap<String, List<String>>();
        customClickUrls = new HashMap<String, List<String>>();
        skipOffsets = new HashMap<String, Integer>();
        mediaUrls = new HashMap<String, String>();
        mediaWidths = new HashMap<String, Integer>();
        mediaHeights = new HashMap<String, Integer>();
        companionTrackingUrls = new HashMap<String, List<String>>();
        companionWidths = new HashMap<String, Integer>();
        companionHeights = new HashMap<String, Integer>();
        companionTypes = new HashMap<String, String>();
        companionResources = new HashMap<String, String>();
        companionClickThroughs = new HashMap<String, String>();
        companionClickTrackingUrls = new HashMap<String, List<String>>();
        nonLinearTrackingUrls = new HashMap<String, List<String>>();
        nonLinearWidths = new HashMap<String, Integer>();
        nonLinearHeights = new HashMap<String, Integer>();
        nonLinearTypes = new HashMap<String, String>();
        nonLinearMinDurations = new HashMap<String, Integer>();
        nonLinearResources = new HashMap<String, String>();
        nonLinearClickThroughs = new HashMap<String, String>();
        nonLinearClickTrackingUrls = new HashMap<String, List<String>>();
        httpClient = HttpClientFactory.create(30 * 1000);
    }

    /**
     * Resolves one V1 document. An inline document is parsed into the fields; for a wrapper, the
     * next document in the chain is fetched. A document that does not parse gives an error string.
     */
    final String resolveV1(String vastXml) throws IOException {
        String response = null;
        VastXmlManager vastXmlManager = new VastXmlManager();
        vastXmlManager.parseVastXml(vastXml);
        VideoAdServingTemplateEntity vast = vastXmlManager.getVast();
        if (vast != null) {
            // Any document that is not inline is handled as a wrapper. In V1 only its tag URI is
            // read; its impressions, errors and tracking are not recorded.
            if (vastXmlManager.isInline(vast)) {
                parseInlineV1(vastXmlManager);
            } else {
                String wrapperUrl = getWrapperUrlV1(vastXmlManager);
                // A wrapper is followed only while fewer than 20 documents have been fetched in
                // this load, so at most 20 fetches happen. For example, at depth 19 one more fetch
                // runs and the depth becomes 20, after which the next wrapper returns null and the
                // chain stops. onFinished resets the counter.
                if (wrapperUrl != null && wrapperDepth < 20) {
                    wrapperDepth++;
                    // The request runs on the calling thread with the one shared client, so this
                    // method must not be called on the main thread.
                    HttpGet httpGet = new HttpGet(wrapperUrl);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    HttpEntity entity = httpResponse.getEntity();
                    // A response without an entity gives a null return, the same value as a
                    // wrapper that is not followed.
                    if (entity != null) {
                        response = StreamUtils.readToString(entity.getContent());
                    }
                    return response;
                }
            }
        } else {
            return "VAST parsing error!";
        }
        // Reached after an inline document has been parsed, or when a wrapper has no tag URI or
        // the depth limit has been hit; all three return null.
        return null;
    }

    /**
     * Resolves one V2 document. An inline document is parsed and its result returned: null on
     * success, or 'VAST parse error' when a linear creative has no usable media or a chosen
     * nonlinear image has no URL. A wrapper first has its own data recorded, and then the next
     * document is fetched under the same 20-fetch limit as V1. A document that is neither inline
     * nor wrapper gives 'VAST parsing error!'.
     */
    final String resolveV2(String vastXml) throws IOException {
        String response = null;
        com.brirevo.core.vast.v2.VastXmlManager vastXmlManager = new com.brirevo.core.vast.v2.VastXmlManager();
        vastXmlManager.parseVastXml(vastXml);
        // Inline is checked before wrapper, so a document reported as both is parsed as inline and
        // its tag URI is never followed.
        if (vastXmlManager.isInline()) {
            return parseInlineV2(vastXmlManager);
        } else if (vastXmlManager.isWrapper()) {
            // Recording comes before the URI and depth checks, so a wrapper's impressions and
            // tracking still count when its own tag URI is not followed.
            parseWrapperV2(vastXmlManager);
            String wrapperUrl = getWrapperUrlV2(vastXmlManager);
            // The same budget as V1: with the counter at 20 the wrapper's URI is ignored and null
            // is returned.
            if (wrapperUrl != null && wrapperDepth < 20) {
                wrapperDepth++;
                HttpGet httpGet = new HttpGet(wrapperUrl);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    response = StreamUtils.readToString(entity.getContent());
                }
                return response;
            }
        } else {
            // Only a document that is neither inline nor wrapper gets this string; an inline
            // document that cannot be used gives the shorter 'VAST parse error' from
            // parseInlineV2.
            return "VAST parsing error!";
        }
        // Null here means a wrapper with no tag URI, or the depth limit was reached, after the
        // wrapper's data was recorded.
        return null;
    }

    /**
     * Records the first ad of a V2 inline document. Its error and impression URLs are appended,
     * and then each creative is handled by its type. A linear creative gives tracking, clicks, one
     * chosen media file and a skip offset. A nonlinear creative gives its first image element. A
     * companion creative gives the first companion image that has both a source and a
     * click-through URL. Returns null, or an error string as soon as a linear creative has no
     * media or a chosen nonlinear image has no URL; creatives after that point are not read.
     */
    private String parseInlineV2(com.brirevo.core.vast.v2.VastXmlManager vastXmlManager) {
        LinearEntity linear;

        // impressions & trackings
        // error
        ErrorEntity error;
        // impressions
        List<ImpressionEntity> impressions;
        List<TrackingEntity> trackings;
        // click elements
        VideoClicksEntity videoClick;
        List<ClickTrackingEntity> clickTrackings;
        ClickThroughEntity clickThrough;
        List<ClickTrackingEntity> customClick;
        CompanionClickThroughEntity companionClickThrough;
        // asset values from media files
        List<MediaFileEntity> mediaFiles;
        String mediaUrl;
        int mediaBitrate;
        int mediaWidth;
        int mediaHeight;
        // asset values from static resources
        StaticResourceEntity staticResource;
        String sourceUrl;
        String clickThroughUrl;
        String resourceType;
        int width;
        int height;
        int minSuggestedDuration;

        // A null vast, an empty ad list, or a first ad without an inline element records nothing
        // and returns null, which counts as success to resolveV2.
        VastEntity vast = vastXmlManager.getVast();
        if (vast != null) {
            Iterator<AdEntity> iterator = vast.getAds().iterator();
            // only the first ad is evaluated
            if (iterator.hasNext()) {
                // Only the first ad is read, even when the document lists several; ads after it
                // are never looked at.
                InLineEntity inline = iterator.next().getInline();
                if (inline != null) {
                    // extract error, impressions
                    error = inline.getError();
                    // At most one error URL is taken from each inline element, and the ad's
                    // impression URLs are appended after those from any wrapper layers.
                    if (error != null)
                        errorUrls.add(error.getValue());
                    impressions = inline.getImpressions();
                    for (ImpressionEntity impression : impressions)
                        impressionUrls.add(impression.getValue());

                    List<CreativeEntity> creatives = inline.getCreatives();
                    for (CreativeEntity creative : creatives){
                        CreativeEntity.CreativeType creativeType = creative.getCreativeType();
                        switch (creativeType){
                            case LINEAR:
                                linear = creative.getLinear();
                                if(linear != null){
                                    // creative id
                                    linearId = creativeType + "#" + 0;
                                    // linear tracking
                                    trackings = linear.getTrackings();
                                    // The linear id set just above is the creative type's string
                                    // plus '#0'. Every linear creative therefore shares one key,
                                    // in the wrapper layers as well as in the inline one, so their
                                    // tracking and click tracking pile up under it.
                                    storeV2Trackings(linearId, trackings);
                                    // video click
                                    videoClick = linear.getVideoClicks();
                                    if (videoClick != null) {
                                        // linear clickThrough
                                        clickThrough = videoClick.getClickThrough();
                                        // The inline click-through is the only one recorded for a
                                        // linear creative, because parseWrapperV2 does not read
                                        // click-throughs. A second linear creative in the same ad
                                        // replaces it under the shared id.
                                        if (clickThrough != null)
                                            clickThroughUrls.put(linearId, clickThrough.getValue());
                                        // linear clickTracking
                                        List<String> clickTrackingUrls = new ArrayList<String>();
                                        clickTrackings = videoClick.getClickTracking();
                                        Log.d(TAG, "inline linearClickTrackings.size(): " + clickTrackings.size());
                                        for (ClickTrackingEntity clickTracking : clickTrackings)
                                            clickTrackingUrls.add(clickTracking.getValue());
                                        // An empty list is never stored, so a creative without
                                        // click tracking has no key and its getter returns a new
                                        // empty list. When the key already exists from a wrapper
                                        // layer, the inline URLs are appended after the wrapper's.
                                        if (clickTrackingUrls.size() > 0) {
                                            List<String> list = linearClickTrackingUrls.get(linearId);
                                            if (list != null)
                                                list.addAll(clickTrackingUrls);
                                            else
                                                linearClickTrackingUrls.put(linearId, clickTrackingUrls);
                                        }
                                        // custom click
                                        List<String> customClickUrls = new ArrayList<String>();
                                        customClick = videoClick.getCustomClick();
                                        for (ClickTrackingEntity customClickEntity : customClick)
                                            customClickUrls.add(customClickEntity.getValue());
                                        // Custom clicks follow the same merge rule as click
                                        // tracking. The local list shadows the field of the same
                                        // name, which is why the field is reached through this.
                                        if (customClickUrls.size() > 0) {
                                            List<String> list = this.customClickUrls.get(linearId);
                                            if (list != null)
                                                list.addAll(customClickUrls);
                                            else
                                                this.customClickUrls.put(linearId, customClickUrls);
                                        }
                                    }
                                    // mediaFiles
                                    mediaUrl = null;
                                    // The search starts from bitrate 0, so any file of a listed
                                    // format with a bitrate from 0 to 1024 inclusive can be
                                    // picked.
                                    mediaBitrate = 0;
                                    mediaWidth = 0;
                                    mediaHeight = 0;
                                    mediaFiles = linear.getMediaFiles();
                                    MediaFileEntity.MediaFormat[] mediaTypes = new MediaFileEntity.MediaFormat[]{
                                            MediaFileEntity.MediaFormat.VIDEO_MP4,
                                            MediaFileEntity.MediaFormat.VIDEO_3GP,
                                            MediaFileEntity.MediaFormat.VIDEO_XMATROSKA,
                                            MediaFileEntity.MediaFormat.VIDEO_WEBM
                                    };
                                    // Formats are tried in the order MP4, 3GP, Matroska, WebM, and
                                    // the first format with any qualifying file wins. Within a
                                    // format, a file replaces the current pick when its bitrate is
                                    // at least the current one and at most 1024, so the highest
                                    // such bitrate wins and, on a tie, the later file. Example:
                                    // MP4 at 500, 800 and 1500 plus 3GP at 300 gives the MP4 at
                                    // 800; 1500 is over the cap, and the 3GP is never examined.
                                    for (MediaFileEntity.MediaFormat mediaFormat : mediaTypes) {
                                        // select from mp4, 3gp, mkv, webm type files
                                        for (MediaFileEntity mediaFile : mediaFiles) {
                                            // A file whose type is null is skipped here, but it
                                            // can still be chosen by the single-file fallback
                                            // below.
                                            if (mediaFile.getType() != null && mediaFile.getType().equals(mediaFormat) && mediaFile.getBitrate() >= mediaBitrate
                                                    && mediaFile.getBitrate() <= 1024) {
                                                mediaBitrate = mediaFile.getBitrate();
                                                mediaUrl = mediaFile.getValue();
                                                mediaWidth = mediaFile.getWidth();
                                                mediaHeight = mediaFile.getHeight();
                                            }
                                        }
                                        // Stopping at the first format with a pick keeps a
                                        // lower-priority format from replacing it, even if that
                                        // format offers a higher bitrate.
                                        if (mediaUrl != null)
                                            break;
                                    }
                                    // When no file qualifies and the creative has exactly one
                                    // media file, that file is used whatever its type or bitrate.
                                    // With none, or with two or more that do not qualify, there is
                                    // no fallback.
                                    if (mediaUrl == null && mediaFiles.size() == 1) {
                                        MediaFileEntity mediaFile = mediaFiles.get(0);
                                        mediaUrl = mediaFile.getValue();
                                        mediaWidth = mediaFile.getWidth();
                                        mediaHeight = mediaFile.getHeight();
                                    }
                                    // Without a media URL the whole parse ends at once with an
                                    // error string. Companion or nonlinear creatives listed after
                                    // this linear creative are not read, and no skip offset is
                                    // stored.
                                    if (mediaUrl != null) {
                                        mediaUrls.put(linearId, mediaUrl);
                                        mediaWidths.put(linearId, mediaWidth);
                                        mediaHeights.put(linearId, mediaHeight);
                                    } else {
                                        // no media data exists
                                        return "VAST parse error";
                                    }
                                    // offset
                                    int skipOffset = linear.getSkipOffset();
                                    // The offset is stored even when it is 0. getAdFormat reports
                                    // skippable only for a value above 0.
                                    skipOffsets.put(linearId, skipOffset);
                                }
                                break;
                            case NONLINEAR:
                                // A nonlinear creative is considered only when its container
                                // exists and its element list is present and not empty.
                                if (creative.getNonLinearAds() != null && creative.getNonLinearAds().getNonLinears() != null
                                        && creative.getNonLinearAds().getNonLinears().size() > 0) {
                                    NonLinearAdsEntity nonLinearAdsEntity = creative.getNonLinearAds();
                                    List<NonLinearEntity> nonLinearEntities = nonLinearAdsEntity.getNonLinears();
                                    // Elements are scanned in order until the first accepted
                                    // image; the break at the end of the body stops the scan after
                                    // that one.
                                    for (NonLinearEntity nonLinearEntity : nonLinearEntities) {
                                        staticResource = nonLinearEntity.getStaticResource();
                                        boolean isImage = false;
                                        // Only JPEG, JPG, GIF and PNG static resources are
                                        // accepted for a nonlinear creative. Other types, and
                                        // elements without a static resource, are skipped without
                                        // error.
                                        if (staticResource != null && (staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_JPEG) || staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_JPG) || staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_GIF) || staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_PNG))) {
                                            isImage = true;
                                        }
                                        // A rejected element leaves no trace, not even the
                                        // creative id, so a nonlinear creative with no image
                                        // element does not make getAdFormat report a nonlinear
                                        // format.
                                        if (!isImage)
                                            continue;

                                        // creative id
                                        nonLinearId = creativeType + "#" + 0;
                                        // The nonlinear id set just above is the creative type's
                                        // string plus '#0', so it is the same for every layer and
                                        // every nonlinear creative.
                                        sourceUrl = staticResource.getValue();
                                        // An accepted image with no URL ends the parse with an
                                        // error string before any size, type or tracking is stored
                                        // for it. The id has already been set by then.
                                        if (sourceUrl != null)
                                            nonLinearResources.put(nonLinearId, sourceUrl);
                                        else {
                                            // no resource data exists
                                            return "VAST parse error";
                                        }
                                        width = nonLinearEntity.getWidth();
                                        height = nonLinearEntity.getHeight();
                                        minSuggestedDuration = nonLinearEntity.getMinSuggestedDuration();
                                        resourceType = staticResource.getCreativeType().toString();
                                        nonLinearWidths.put(nonLinearId, width);
                                        nonLinearHeights.put(nonLinearId, height);
                                        nonLinearTypes.put(nonLinearId, resourceType);
                                        nonLinearMinDurations.put(nonLinearId, minSuggestedDuration);
                                        // Tracking comes from the NonLinearAds container, not from
                                        // the element. Because only one element is accepted per
                                        // creative, the container's events are stored once per
                                        // creative.
                                        trackings = nonLinearAdsEntity.getTrackings();
                                        storeV2NonLinearTrackings(nonLinearId, trackings);
                                        // click
                                        NonLinearClickThroughEntity nonLinearClickThroughEntity = nonLinearEntity.getNonLinearClickThrough();
                                        // A click-through is stored only when both the element and
                                        // its value are non-null; otherwise the id has no
                                        // click-through and the getter returns null.
                                        if (nonLinearClickThroughEntity != null && nonLinearClickThroughEntity.getValue() != null)
                                            nonLinearClickThroughs.put(nonLinearId, nonLinearClickThroughEntity.getValue());
                                        // nonlinear clickTracking
                                        List<NonLinearClickTrackingEntity> nonLinearClickTrackingEntities = nonLinearEntity.getNonLinearClickTracking();
                                        List<String> clickTrackingUrls = new ArrayList<String>();
                                        for (NonLinearClickTrackingEntity nonLinearClickTrackingEntity : nonLinearClickTrackingEntities)
                                            clickTrackingUrls.add(nonLinearClickTrackingEntity.getValue());
                                        if (clickTrackingUrls.size() > 0) {
                                            List<String> list = nonLinearClickTrackingUrls.get(nonLinearId);
                                            if (list != null)
                                                list.addAll(clickTrackingUrls);
                                            else
                                                nonLinearClickTrackingUrls.put(nonLinearId, clickTrackingUrls);
                                        }
                                        // Ends the element loop, so any further image elements in
                                        // this creative are ignored.
                                        break;
                                    }
                                }

                                break;
                            case COMPANIONS:
                                // Set once a companion has been stored, and then ends the scan of
                                // this creative's companions after that companion's tracking is
                                // recorded.
                                boolean selected = false;

                                CompanionAdsEntity companionAdsEntity = creative.getCompanionAds();
                                if (companionAdsEntity != null && companionAdsEntity.getCompanions() != null
                                        && companionAdsEntity.getCompanions().size() > 0) {
                                    // companionAds required attribute
                                    CompanionAdsEntity.RequiredType required = companionAdsEntity.getRequired();
                                    switch (required){
                                        case ALL:
                                            break;
                                        case ANY:
                                            break;
                                        case NONE:
                                            break;
                                    }
                                    List<CompanionEntity> companions = companionAdsEntity.getCompanions();
                                    // Companions are visited in document order until one is
                                    // selected. Those visited before it still store their tracking
                                    // under their own ids.
                                    for (CompanionEntity companionEntity : companions) {
                                        // width & height
                                        width = companionEntity.getWidth();
                                        height = companionEntity.getHeight();
                                        // creative id
                                        String companionId = creativeType + "#" + width + "x" + height;

                                        // The local id embeds the size: a 300 by 250 companion
                                        // gets the type's string followed by '#300x250'.
                                        // Companions of different sizes keep separate tracking
                                        // keys, and companions of the same size share one. This
                                        // local shadows the field, which changes only when the
                                        // companion is selected.
                                        staticResource = companionEntity.getStaticResource();
                                        if (staticResource != null && (staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_JPEG) || staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_JPG) || staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_GIF) || staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_PNG))) {

                                            // resource elements
                                            sourceUrl = staticResource.getValue();
                                            // click element
                                            companionClickThrough = companionEntity.getCompanionClickThrough();
                                            // A missing click-through element makes the companion
                                            // ineligible for selection below, though its tracking
                                            // is still stored.
                                            if (companionClickThrough != null)
                                                clickThroughUrl = companionClickThrough.getValue();
                                            else
                                                clickThroughUrl = null;
                                            resourceType = staticResource.getCreativeType().toString();
                                            // A companion qualifies only with a non-empty image
                                            // URL and a non-empty click-through URL. Each
                                            // single-value map is cleared before the put, so the
                                            // inline document's choice replaces one made in a
                                            // wrapper layer instead of sitting beside it.
                                            if (sourceUrl != null && !sourceUrl.isEmpty() && clickThroughUrl != null && !clickThroughUrl.isEmpty()) {
                                                this.companionId = companionId;
                                                companionResources.clear();
                                                companionResources.put(this.companionId, sourceUrl);
                                                companionClickThroughs.clear();
                                                companionClickThroughs.put(this.companionId, companionClickThrough.getValue());
                                                companionWidths.clear();
                                                companionWidths.put(this.companionId, width);
                                                companionHeights.clear();
                                                companionHeights.put(this.companionId, height);
                                                companionTypes.clear();
                                                companionTypes.put(this.companionId, resourceType);
                                                selected = true;
                                            }
                                        }
                                        // Tracking is stored under this companion's own size-based
                                        // id whether or not it was selected.
                                        storeV2CompanionTrackings(companionId, companionEntity.getTrackings());
                                        // companionEntity clickTracking, kept under the selected companion
                                        List<CompanionClickTrackingEntity> companionClickTrackingEntities = companionEntity.getCompanionClickTracking();
                                        List<String> clickTrackingUrls = new ArrayList<String>();
                                        for (CompanionClickTrackingEntity companionClickTrackingEntity : companionClickTrackingEntities)
                                            clickTrackingUrls.add(companionClickTrackingEntity.getValue());
                                        if (clickTrackingUrls.size() > 0) {
                                            // The lookup uses the field, which holds the most
                                            // recently selected companion id, possibly one chosen
                                            // in a wrapper layer, rather than the local id of the
                                            // companion being read.
                                            List<String> list = this.companionClickTrackingUrls.get(this.companionId);
                                            if (list != null)
                                                list.addAll(clickTrackingUrls);
                                            else
                                                this.companionClickTrackingUrls.put(this.companionId, clickTrackingUrls);
                                        }
                                        // The break comes after this companion's tracking and
                                        // click tracking are stored, so the selected companion
                                        // keeps both.
                                        if(selected)
                                            break;
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Records the ads of a V1 inline document into the same tables the V2 path uses. For each ad
     * it appends error and impression URLs and sets creative ids from the declared ad format. It
     * then records linear data when the ad has a video, one companion, and one static nonlinear
     * element. Unlike V2, a linear ad without usable media is left without a media entry, and no
     * error is reported.
     */
    private void parseInlineV1(VastXmlManager manager) {
        // categories
        AdFormat adFormat;
        // impressions & trackings
        com.brirevo.core.vast.v1.ErrorEntity error;
        List<com.brirevo.core.vast.v1.ImpressionEntity> impressionEntities;
        List<com.brirevo.core.vast.v1.TrackingEntity> trackingEntities;
        // click elements
        com.brirevo.core.vast.v1.VideoClicksEntity videoClicksEntity;
        // asset values from media files
        List<com.brirevo.core.vast.v1.MediaFileEntity> mediaFileEntities;
        com.brirevo.core.vast.v1.MediaFileEntity mediaFileEntity;
        String mediaUrl;
        int mediaBitrate;
        int mediaWidth;
        int mediaHeight;
        String sourceUrl;
        int width;
        int height;

        // resolveV1 calls this only after checking that the parsed vast entity is not null.
        VideoAdServingTemplateEntity vastEntity = manager.getVast();
        List<com.brirevo.core.vast.v1.AdEntity> adEntities = vastEntity.getAds();
        // Unlike V2, every ad in the list is visited. The creative ids are fields, so once one ad
        // sets an id, later ads keep adding URLs under it even if their own format would not set
        // it; linear URLs are read only from an ad that has a video.
        for (com.brirevo.core.vast.v1.AdEntity adEntity : adEntities) {
            // get ad format
            com.brirevo.core.vast.v1.InLineEntity inline = adEntity.getInline();
            // Each ad is expected to carry an inline element, because only inline documents reach
            // this method.
            adFormat = inline.getAdFormat();
            // extract error, impressions
            error = inline.getError();
            // At most one error URL per ad; V1 impression values are read through the entity's URL
            // element.
            if (error != null)
                errorUrls.add(error.getValue());
            // Impressions from every visited ad are appended, so the list may hold entries from
            // several ads of one document.
            impressionEntities = inline.getImpressions();
            for (com.brirevo.core.vast.v1.ImpressionEntity impressionEntity : impressionEntities)
                impressionUrls.add(impressionEntity.getUrl().getValue());

            // creative ids by ad format
            if (adFormat != null && (adFormat.equals(AdFormat.LINEAR) || adFormat.equals(AdFormat.LINEAR_WITH_COMPANION)))
                linearId = VideoEntity.AD_TYPE_VIDEO + "#" + 0;
            // Together with the linear assignment above, the ids are fixed strings ending in '#0',
            // set from the declared format. The linear id needs only the format. The companion and
            // nonlinear ids also need a non-empty list of that kind in this ad. A null format sets
            // none of them.
            if (adFormat != null && (adFormat.equals(AdFormat.COMPANIONS) || adFormat.equals(AdFormat.LINEAR_WITH_COMPANION) || adFormat.equals(AdFormat.NONLINEAR_WITH_COMPANION))
                    && inline.getCompanionAds() != null && inline.getCompanionAds().getCompanions() != null && inline.getCompanionAds().getCompanions().size() > 0)
                companionId = com.brirevo.core.vast.v1.CompanionEntity.AD_TYPE_COMPANION + "#" + 0;
            if (adFormat != null && (adFormat.equals(AdFormat.NONLINEAR) || adFormat.equals(AdFormat.NONLINEAR_WITH_COMPANION))
                    && inline.getNonLinearAds() != null && inline.getNonLinearAds().getNonLinears() != null && inline.getNonLinearAds().getNonLinears().size() > 0)
                nonLinearId = "NONLINEAR#" + 0;

            // extract linear elements
            if (linearId != null && inline.getVideo() != null) {
                // linear tracking
                trackingEntities = inline.getTrackings();
                // V1 linear tracking is read from the inline element rather than from the video
                // element.
                storeV1Trackings(linearId, trackingEntities);
                // video clicks
                videoClicksEntity = inline.getVideo().getVideoClicks();
                // Without a video-clicks element the creative has no click-through, click tracking
                // or custom clicks, but media and skip offset are still read.
                if (videoClicksEntity != null) {
                    // clickThrough
                    sourceUrl = videoClicksEntity.getClickThrough() != null ? videoClicksEntity.getClickThrough().getUrl().getValue() : null;
                    // A later ad with a video replaces this click-through under the shared linear
                    // id.
                    if (sourceUrl != null)
                        clickThroughUrls.put(linearId, sourceUrl);
                    // linear clickTracking
                    List<String> clickTrackingUrls = new ArrayList<String>();
                    List<com.brirevo.core.vast.v1.ClickTrackingEntity> clickTrackingEntities = videoClicksEntity.getClickTracking();
                    for (com.brirevo.core.vast.v1.ClickTrackingEntity tracking : clickTrackingEntities)
                        clickTrackingUrls.add(tracking.getUrl().getValue());
                    // The same merge rule as V2: empty lists are not stored, and existing lists
                    // are extended.
                    if (clickTrackingUrls.size() > 0) {
                        List<String> list = linearClickTrackingUrls.get(linearId);
                        if (list != null)
                            list.addAll(clickTrackingUrls);
                        else
                            linearClickTrackingUrls.put(linearId, clickTrackingUrls);
                    }
                    // custom clicks
                    List<String> customClickUrls = new ArrayList<String>();
                    List<com.brirevo.core.vast.v1.ClickTrackingEntity> customClickEntities = videoClicksEntity.getCustomClick();
                    for (com.brirevo.core.vast.v1.ClickTrackingEntity tracking : customClickEntities)
                        customClickUrls.add(tracking.getUrl().getValue());
                    if (customClickUrls.size() > 0) {
                        List<String> list = this.customClickUrls.get(linearId);
                        if (list != null)
                            list.addAll(customClickUrls);
                        else
                            this.customClickUrls.put(linearId, customClickUrls);
                    }
                }
                // mediaFiles
                mediaUrl = null;
                // The search again starts from bitrate 0, with the same 1024 cap as the V2 path.
                mediaBitrate = 0;
                mediaWidth = 0;
                mediaHeight = 0;
                mediaFileEntities = inline.getVideo().getMediaFiles();


                // The format order, the cap and the tie rule match the V2 selection: the highest
                // bitrate up to 1024 in the first format that has a match, the later file on a
                // tie.
                com.brirevo.core.vast.v1.MediaFileEntity.MediaFormat[] mediaTypes = new com.brirevo.core.vast.v1.MediaFileEntity.MediaFormat[]{
                        com.brirevo.core.vast.v1.MediaFileEntity.MediaFormat.VIDEO_MP4,
                        com.brirevo.core.vast.v1.MediaFileEntity.MediaFormat.VIDEO_3GP,
                        com.brirevo.core.vast.v1.MediaFileEntity.MediaFormat.VIDEO_XMATROSKA,
                        com.brirevo.core.vast.v1.MediaFileEntity.MediaFormat.VIDEO_WEBM
                };
                for (com.brirevo.core.vast.v1.MediaFileEntity.MediaFormat mediaFormat : mediaTypes) {
                    // select from mp4, 3gp, mkv, webm type files
                    for (com.brirevo.core.vast.v1.MediaFileEntity mediaFile : mediaFileEntities) {
                        if (mediaFile.getType() != null && mediaFile.getType().equals(mediaFormat) && mediaFile.getBitrate() >= mediaBitrate && mediaFile.getBitrate() <= 1024) {
                            mediaBitrate = mediaFile.getBitrate();
                            mediaUrl = mediaFile.getUrl().getValue();
                            mediaWidth = mediaFile.getWidth();
                            mediaHeight = mediaFile.getHeight();
                        }
                    }
                    if (mediaUrl != null)
                        break;
                }
                // The same single-file fallback as V2: with exactly one media file it is used
                // regardless of its type or bitrate.
                if (mediaUrl == null && mediaFileEntities.size() == 1) {
                    mediaFileEntity = mediaFileEntities.get(0);
                    mediaUrl = mediaFileEntity.getUrl().getValue();
                    mediaWidth = mediaFileEntity.getWidth();
                    mediaHeight = mediaFileEntity.getHeight();
                }

                for (com.brirevo.core.vast.v1.MediaFileEntity mediaFile : mediaFileEntities) {
                    if (mediaFile.getType() != null && mediaFile.getType().equals(com.brirevo.core.vast.v1.MediaFileEntity.MediaFormat.VIDEO_MP4) && mediaFile.getBitrate() >= mediaBitrate && mediaFile.getBitrate() <= 1024) {
                        mediaBitrate = mediaFile.getBitrate();
                        mediaUrl = mediaFile.getUrl().getValue();
                        mediaWidth = mediaFile.getWidth();
                        mediaHeight = mediaFile.getHeight();
                    }
                }

                // With no media URL nothing is stored under the linear id, but the skip offset
                // below is still recorded, and the parse continues.
                if (mediaUrl != null) {
                    mediaUrls.put(linearId, mediaUrl);
                    mediaWidths.put(linearId, mediaWidth);
                    mediaHeights.put(linearId, mediaHeight);
                }
                // offset
                int skipOffset = inline.getVideo().getSkipOffset();
                // Stored for every ad whose linear data is read, so a later ad with a video
                // replaces the offset under the same id.
                skipOffsets.put(linearId, skipOffset);
            }

            // extract companion elements
            if (companionId != null) {
                // a companion is already stored: skip the rest of this ad
                if (companionResources.size() > 0)
                    continue;
                // The companion data is read from the current ad's container, even when the
                // companion id was set by an earlier ad.
                com.brirevo.core.vast.v1.CompanionAdsEntity companionAdsEntity = inline.getCompanionAds();
                com.brirevo.core.vast.v1.CompanionAdsEntity.RequiredType required = companionAdsEntity.getRequired();
                switch (required) {
                    case ALL:
                        break;
                    case ANY:
                        break;
                    case NONE:
                        break;
                }

                List<com.brirevo.core.vast.v1.CompanionEntity> companions = companionAdsEntity.getCompanions();
                // Only the first companion is read, because the loop breaks after it. Its size is
                // stored even without a code element; in that case no resource is stored, and a
                // later visited ad can fill the companion.
                for (com.brirevo.core.vast.v1.CompanionEntity companionEntity : companions) {
                    CodeEntity codeEntity = companionEntity.getCode();
                    // width & height
                    width = companionEntity.getWidth();
                    height = companionEntity.getHeight();
                    // Width and height are put before the resource, so a companion with no code
                    // element still has a size entry.
                    companionWidths.put(companionId, width);
                    companionHeights.put(companionId, height);
                    // The code element's value is the resource; V1 has no image-type check like
                    // the V2 path.
                    if (codeEntity != null) {
                        companionResources.put(companionId, codeEntity.getValue());
                    }
                    trackingEntities = companionEntity.getTrackings();
                    storeV1CompanionTrackings(companionId, trackingEntities);
                    // companion clickThrough
                    com.brirevo.core.vast.v1.CompanionClickThroughEntity companionClickThroughEntity = companionEntity.getCompanionClickThrough();
                    // A click-through is stored only when its URL value is non-null.
                    if (companionClickThroughEntity != null && companionClickThroughEntity.getUrl().getValue() != null)
                        companionClickThroughs.put(companionId, companionClickThroughEntity.getUrl().getValue());
                    // companionEntity clickTracking
                    List<com.brirevo.core.vast.v1.CompanionClickTrackingEntity> companionClickTrackingEntities = companionEntity.getCompanionClickTracking();
                    List<String> clickTrackingUrls = new ArrayList<String>();
                    for (com.brirevo.core.vast.v1.CompanionClickTrackingEntity tracking : companionClickTrackingEntities)
                        clickTrackingUrls.add(tracking.getUrl().getValue());
                    if (clickTrackingUrls.size() > 0) {
                        List<String> list = companionClickTrackingUrls.get(companionId);
                        if (list != null)
                            list.addAll(clickTrackingUrls);
                        else
                            companionClickTrackingUrls.put(companionId, clickTrackingUrls);
                    }
                    // Stops after the first companion even when it had no code element.
                    break;
                }
            }

            // no nonlinear creative: stop evaluating further ads
            if (nonLinearId == null)
                break;

            // extract nonlinear elements
            if (nonLinearResources.size() <= 0) {
                // This block runs only while no nonlinear resource is stored. The first STATIC
                // element is recorded and the method returns; if no element is STATIC it returns
                // as well. The first ad that reaches this block therefore ends the parse.
                com.brirevo.core.vast.v1.NonLinearAdsEntity nonLinearAdsEntity = inline.getNonLinearAds();
                List<com.brirevo.core.vast.v1.NonLinearEntity> nonLinearEntities = nonLinearAdsEntity.getNonLinears();
                for (com.brirevo.core.vast.v1.NonLinearEntity nonLinearEntity : nonLinearEntities) {
                    ResourceType resourceType = nonLinearEntity.getResourceType();
                    // Only STATIC elements are accepted; other resource types are skipped without
                    // error.
                    if (!resourceType.equals(ResourceType.STATIC))
                        continue;
                    // width & height & minSuggestedDuration
                    width = nonLinearEntity.getWidth();
                    height = nonLinearEntity.getHeight();
                    int minSuggestedDuration = nonLinearEntity.getMinSuggestedDuration();
                    nonLinearWidths.put(nonLinearId, width);
                    nonLinearHeights.put(nonLinearId, height);
                    nonLinearMinDurations.put(nonLinearId, minSuggestedDuration);

                    // An element without a URL still stores its size and minimum duration, but no
                    // resource.
                    if (nonLinearEntity.getUrl() != null)
                        nonLinearResources.put(nonLinearId, nonLinearEntity.getUrl().getValue());

                    // As in V2, tracking comes from the NonLinearAds container, not from the
                    // element.
                    trackingEntities = nonLinearAdsEntity.getTrackings();
                    storeV1NonLinearTrackings(nonLinearId, trackingEntities);
                    // nonlinear clickThrough
                    com.brirevo.core.vast.v1.NonLinearClickThroughEntity nonLinearClickThroughEntity = nonLinearEntity.getNonLinearClickThrough();
                    if (nonLinearClickThroughEntity != null && nonLinearClickThroughEntity.getUrl().getValue() != null)
                        nonLinearClickThroughs.put(nonLinearId, nonLinearClickThroughEntity.getUrl().getValue());
                    // nonlinear clickTracking
                    List<com.brirevo.core.vast.v1.NonLinearClickTrackingEntity> nonLinearClickTrackingEntities = nonLinearEntity.getNonLinearClickTracking();
                    List<String> clickTrackingUrls = new ArrayList<String>();
                    for (com.brirevo.core.vast.v1.NonLinearClickTrackingEntity tracking : nonLinearClickTrackingEntities)
                        clickTrackingUrls.add(tracking.getUrl().getValue());
                    if (clickTrackingUrls.size() > 0) {
                        List<String> list = nonLinearClickTrackingUrls.get(nonLinearId);
                        if (list != null)
                            list.addAll(clickTrackingUrls);
                        else
                            nonLinearClickTrackingUrls.put(nonLinearId, clickTrackingUrls);
                    }
                    // Returns after the first STATIC element, so no further elements or ads are
                    // read.
                    return;
                }
                // Also returns when no element was STATIC, so a later ad is not tried for a
                // nonlinear creative.
                return;
            }
        }
    }

    /**
     * Appends each URL to the list for creativeId, '$', event, creating the list on first use.
     * Duplicate URLs are kept, so an event listed in two layers gives two entries. A getter finds
     * them only when it builds the same key string.
     */
    private void storeV1Trackings(String creativeId, List<com.brirevo.core.vast.v1.TrackingEntity> trackings) {
        for (com.brirevo.core.vast.v1.TrackingEntity t : trackings) {
            String key = creativeId + "$" + t.getEvent();
            List<String> list = trackingUrls.get(key);
            if (list == null) {
                list = new ArrayList<String>();
                trackingUrls.put(key, list);
            }
            // V1 tracking values are read through the entity's URL element.
            list.add(t.getUrl().getValue());
        }
    }

    /**
     * Ends one load. When failed is false the listener receives this parser; when it is true it
     * receives null. Clearing loadTask lets load run again, and resetting wrapperDepth gives the
     * next load the full budget of 20 fetches.
     */
    void onFinished(boolean failed) {
        // Runs before the listener is called, so the connections are released even if the listener
        // later starts another load.
        HttpClientLauncher.releaseConnections(httpClient);
        // Both are reset before the callback, so a listener may call load again from inside
        // onParsed.
        wrapperDepth = 0;
        loadTask = null;
        // The listener is the one passed to the load that started this run.
        if (!failed)
            listener.onParsed(this);
        else
            listener.onParsed(null);
    }

    /**
     * Reads the tag URI of the first ad's wrapper; other ads are ignored. An empty ad list or a
     * wrapper without a tag URI gives null, which ends the chain in resolveV1.
     */
    private String getWrapperUrlV1(VastXmlManager manager) {
        List<com.brirevo.core.vast.v1.AdEntity> adEntities = manager.getVast().getAds();
        // An empty ad list yields null here rather than an index error.
        if (adEntities.size() > 0) {
            VastAdTagUriEntity vastAdTagUri = adEntities.get(0).getWrapper().getVastAdTagUri();
            if (vastAdTagUri != null)
                return vastAdTagUri.getValue();
        }
        return null;
    }

    /**
     * Records what a V2 wrapper adds before the next document is fetched. From the first ad it
     * takes error and impression URLs, linear tracking, click tracking and custom clicks, the
     * first qualifying companion, and the tracking and click tracking of the first nonlinear
     * image. Linear and nonlinear click-throughs, media files, skip offsets and nonlinear sizes
     * are not read from a wrapper; they come only from the inline document. Always returns null,
     * and resolveV2 ignores the result.
     */
    private String parseWrapperV2(com.brirevo.core.vast.v2.VastXmlManager vastXmlManager) {
        LinearEntity linear;

        // impressions & trackings
        // error
        ErrorEntity error;
        // impressions
        List<ImpressionEntity> impressions;
        List<TrackingEntity> trackings;
        // click elements
        VideoClicksEntity videoClick;
        List<ClickTrackingEntity> clickTrackings;
        List<ClickTrackingEntity> customClick;
        List<NonLinearClickTrackingEntity> nonLinearClickTrackings;
        List<CompanionClickTrackingEntity> companionClickTracking;
        CompanionClickThroughEntity companionClickThrough;
        // asset values from static resources
        StaticResourceEntity staticResource;
        String sourceUrl;
        String clickThroughUrl;
        String resourceType;
        int width;
        int height;

        // A null vast or a first ad without a wrapper element records nothing.
        VastEntity vast = vastXmlManager.getVast();
        if (vast != null) {
            Iterator<AdEntity> iterator = vast.getAds().iterator();
            // only the first ad is evaluated
            if (iterator.hasNext()) {
                // Only the first ad is read, matching getWrapperUrlV2, which also takes the URI
                // from the first ad.
                WrapperEntity wrapper = iterator.next().getWrapper();
                if(wrapper != null) {
                    // extract error, impressions
                    error = wrapper.getError();
                    if (error != null)
                        errorUrls.add(error.getValue());
                    impressions = wrapper.getImpressions();
                    for (ImpressionEntity impression : impressions)
                        impressionUrls.add(impression.getValue());
                    // Creatives are handled in document order; unlike the inline path, no case
                    // here can end the method early.
                    List<CreativeEntity> creatives = wrapper.getCreatives();
                    for (CreativeEntity creative : creatives){
                        CreativeEntity.CreativeType creativeType = creative.getCreativeType();
                        switch (creativeType){
                            case LINEAR:
                                linear = creative.getLinear();
                                if(linear != null){
                                    // creative id
                                    linearId = creativeType + "#" + 0;
                                    // linear tracking
                                    trackings = linear.getTrackings();
                                    // The wrapper's linear tracking goes under the same id the
                                    // inline document will use, so the URLs of all layers end up
                                    // in one list per event.
                                    storeV2Trackings(linearId, trackings);
                                    // video click
                                    videoClick = linear.getVideoClicks();
                                    // Only click tracking and custom clicks are taken from the
                                    // wrapper's video clicks; its click-through, if any, is not
                                    // stored.
                                    if (videoClick != null) {
                                        clickTrackings = videoClick.getClickTracking();
                                        Log.d(TAG, "wrapper linearClickTrackings.size(): " + clickTrackings.size());
                                        List<String> clickTrackingUrls = new ArrayList<String>();
                                        for (ClickTrackingEntity clickTracking : clickTrackings)
                                            clickTrackingUrls.add(clickTracking.getValue());
                                        if (clickTrackingUrls.size() > 0) {
                                            List<String> list = linearClickTrackingUrls.get(linearId);
                                            if (list != null)
                                                list.addAll(clickTrackingUrls);
                                            else
                                                linearClickTrackingUrls.put(linearId, clickTrackingUrls);
                                        }
                                        // custom click
                                        customClick = videoClick.getCustomClick();
                                        List<String> customClickUrls = new ArrayList<String>();
                                        for (ClickTrackingEntity customClickEntity : customClick)
                                            customClickUrls.add(customClickEntity.getValue());
                                        if (customClickUrls.size() > 0) {
                                            List<String> list = this.customClickUrls.get(linearId);
                                            if (list != null)
                                                list.addAll(customClickUrls);
                                            else
                                                this.customClickUrls.put(linearId, customClickUrls);
                                        }
                                    }
                                }
                                break;
                            case COMPANIONS:
                                boolean selected = false;
                                // The selection rule is the inline one: a non-empty image URL and
                                // a non-empty click-through. A wrapper's chosen companion is
                                // cleared and replaced if the inline document later selects one.
                                CompanionAdsEntity companionAdsEntity = creative.getCompanionAds();
                                if (companionAdsEntity != null && companionAdsEntity.getCompanions() != null && companionAdsEntity.getCompanions().size() > 0) {
                                    // companionAds required attribute
                                    CompanionAdsEntity.RequiredType required = companionAdsEntity.getRequired();
                                    switch (required){
                                        case ALL:
                                            break;
                                        case ANY:
                                            break;
                                        case NONE:
                                            break;
                                    }
                                    List<CompanionEntity> companions = companionAdsEntity.getCompanions();
                                    for (CompanionEntity companionEntity : companions) {
                                        // width & height
                                        width = companionEntity.getWidth();
                                        height = companionEntity.getHeight();
                                        // creative id
                                        String companionId = creativeType + "#" + width + "x" + height;
                                        // A companion without an image resource is never selected,
                                        // but its tracking and click tracking are still stored
                                        // below.
                                        staticResource = companionEntity.getStaticResource();
                                        if (staticResource != null && (staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_JPEG) || staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_JPG) || staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_GIF) || staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_PNG))) {
                                            // resource elements
                                            sourceUrl = staticResource.getValue();
                                            // click element
                                            companionClickThrough = companionEntity.getCompanionClickThrough();
                                            if (companionClickThrough != null)
                                                clickThroughUrl = companionClickThrough.getValue();
                                            else
                                                clickThroughUrl = null;
                                            resourceType = staticResource.getCreativeType().toString();
                                            // Selecting sets the companion id field, so
                                            // getAdFormat reports a companion format from this
                                            // wrapper even if the inline document selects none.
                                            if (sourceUrl != null && !sourceUrl.isEmpty() && clickThroughUrl != null && !clickThroughUrl.isEmpty()) {
                                                this.companionId = companionId;
                                                companionResources.clear();
                                                companionResources.put(this.companionId, sourceUrl);
                                                companionClickThroughs.clear();
                                                companionClickThroughs.put(this.companionId, companionClickThrough.getValue());
                                                companionWidths.clear();
                                                companionWidths.put(this.companionId, width);
                                                companionHeights.clear();
                                                companionHeights.put(this.companionId, height);
                                                companionTypes.clear();
                                                companionTypes.put(this.companionId, resourceType);
                                                selected = true;
                                            }
                                        }
                                        // Stored under this companion's own size-based id, as in
                                        // the inline path.
                                        storeV2CompanionTrackings(companionId, companionEntity.getTrackings());
                                        // companionEntity clickTracking, kept under the selected companion
                                        companionClickTracking = companionEntity.getCompanionClickTracking();
                                        List<String> clickTrackingUrls = new ArrayList<String>();
                                        for (CompanionClickTrackingEntity companionClickTrackingEntity : companionClickTracking)
                                            clickTrackingUrls.add(companionClickTrackingEntity.getValue());
                                        if (clickTrackingUrls.size() > 0) {
                                            // Keyed by the companion id field, which may still be
                                            // null when no companion has been selected yet in this
                                            // load.
                                            List<String> list = this.companionClickTrackingUrls.get(this.companionId);
                                            if (list != null)
                                                list.addAll(clickTrackingUrls);
                                            else
                                                this.companionClickTrackingUrls.put(this.companionId, clickTrackingUrls);
                                        }
                                        if(selected)
                                            break;
                                    }
                                }
                                break;
                            case NONLINEAR:
                                NonLinearAdsEntity nonLinearAdsEntity = creative.getNonLinearAds();
                                // Same guard as the inline path: a container with a non-empty
                                // element list.
                                if (nonLinearAdsEntity != null && nonLinearAdsEntity.getNonLinears() != null && nonLinearAdsEntity.getNonLinears().size() > 0) {
                                    List<NonLinearEntity> nonLinearEntities = nonLinearAdsEntity.getNonLinears();
                                    for (NonLinearEntity nonLinearEntity : nonLinearEntities) {
                                        staticResource = nonLinearEntity.getStaticResource();
                                        boolean isImage = false;
                                        if (staticResource != null && (staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_JPEG) || staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_JPG) || staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_GIF) || staticResource.getCreativeType().equals(StaticResourceEntity.MediaFormat.IMAGE_PNG)))
                                            isImage = true;
                                        if (!isImage)
                                            continue;
                                        // creative id
                                        nonLinearId = creativeType + "#" + 0;
                                        // The nonlinear id set just above counts toward
                                        // getAdFormat even if the inline document later stores no
                                        // nonlinear resource.
                                        trackings = nonLinearAdsEntity.getTrackings();
                                        storeV2NonLinearTrackings(nonLinearId, trackings);
                                        // nonlinear clickTracking
                                        nonLinearClickTrackings = nonLinearEntity.getNonLinearClickTracking();
                                        List<String> clickTrackingUrls = new ArrayList<String>();
                                        for (NonLinearClickTrackingEntity nonLinearClickTrackingEntity : nonLinearClickTrackings)
                                            clickTrackingUrls.add(nonLinearClickTrackingEntity.getValue());
                                        if (clickTrackingUrls.size() > 0) {
                                            List<String> list = nonLinearClickTrackingUrls.get(nonLinearId);
                                            if (list != null)
                                                list.addAll(clickTrackingUrls);
                                            else
                                                nonLinearClickTrackingUrls.put(nonLinearId, clickTrackingUrls);
                                        }
                                        // Only the first image element contributes tracking and
                                        // click tracking.
                                        break;
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }

        // No case in this method returns an error string.
        return null;
    }

    /**
     * The V2 form of storeV1Trackings: the same key and merge rules, but the URL is the entity's
     * own value.
     */
    private void storeV2Trackings(String creativeId, List<TrackingEntity> trackings) {
        for (TrackingEntity t : trackings) {
            String key = creativeId + "$" + t.getEvent();
            List<String> list = trackingUrls.get(key);
            if (list == null) {
                list = new ArrayList<String>();
                trackingUrls.put(key, list);
            }
            list.add(t.getValue());
        }
    }

    /**
     * Reads the tag URI of the first ad's wrapper. The caller has checked isWrapper, so the first
     * ad is expected to carry a wrapper element. Null here ends the chain in resolveV2.
     */
    private String getWrapperUrlV2(com.brirevo.core.vast.v2.VastXmlManager manager) {
        List<AdEntity> adEntities = manager.getVast().getAds();
        if (adEntities.size() > 0) {
            com.brirevo.core.vast.v2.VastAdTagUriEntity vastAdTagUri = adEntities.get(0).getWrapper().getVastAdTagUri();
            if (vastAdTagUri != null)
                return vastAdTagUri.getValue();
        }
        return null;
    }

    /**
     * Companion tracking for V1, using the same key form as linear tracking but kept in the
     * companion map.
     */
    private void storeV1CompanionTrackings(String creativeId, List<com.brirevo.core.vast.v1.TrackingEntity> trackings) {
        for (com.brirevo.core.vast.v1.TrackingEntity t : trackings) {
            String key = creativeId + "$" + t.getEvent();
            List<String> list = companionTrackingUrls.get(key);
            if (list == null) {
                list = new ArrayList<String>();
                companionTrackingUrls.put(key, list);
            }
            list.add(t.getUrl().getValue());
        }
    }

    /**
     * V2 companion tracking; called for every companion visited, selected or not.
     */
    private void storeV2CompanionTrackings(String creativeId, List<TrackingEntity> trackings) {
        for (TrackingEntity t : trackings) {
            String key = creativeId + "$" + t.getEvent();
            List<String> list = companionTrackingUrls.get(key);
            if (list == null) {
                list = new ArrayList<String>();
                companionTrackingUrls.put(key, list);
            }
            list.add(t.getValue());
        }
    }

    /**
     * V1 nonlinear tracking, using the same key form and kept in the nonlinear map.
     */
    private void storeV1NonLinearTrackings(String creativeId, List<com.brirevo.core.vast.v1.TrackingEntity> trackings) {
        for (com.brirevo.core.vast.v1.TrackingEntity t : trackings) {
            String key = creativeId + "$" + t.getEvent();
            List<String> list = nonLinearTrackingUrls.get(key);
            if (list == null) {
                list = new ArrayList<String>();
                nonLinearTrackingUrls.put(key, list);
            }
            list.add(t.getUrl().getValue());
        }
    }

    /**
     * V2 nonlinear tracking, called once per accepted image element.
     */
    private void storeV2NonLinearTrackings(String creativeId, List<TrackingEntity> trackings) {
        for (TrackingEntity t : trackings) {
            String key = creativeId + "$" + t.getEvent();
            List<String> list = nonLinearTrackingUrls.get(key);
            if (list == null) {
                list = new ArrayList<String>();
                nonLinearTrackingUrls.put(key, list);
            }
            list.add(t.getValue());
        }
    }

    /**
     * Builds the same id, '$', event key the companion store methods use. An unknown id or event
     * gives a new empty list, so callers can iterate without a null check. A stored list is
     * returned as is, so changes to it change the parser's data.
     */
    public List<String> getCompanionCreativeViewUrls(String creativeId) {
        String propName = creativeId + "$" + Event.CREATIVEVIEW;
        List<String> list = companionTrackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * Null when the companion had no click-through value stored.
     */
    public String getNonLinearClickThrough(String creativeId) {
        return nonLinearClickThroughs.get(creativeId);
    }

    /**
     * Returns the stored list, or a new empty one when the id has no click tracking.
     */
    public List<String> getNonLinearClickTrackingUrls(String creativeId) {
        List<String> list = nonLinearClickTrackingUrls.get(creativeId);
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * Null when no resource was stored, for example for a V1 element without a URL.
     */
    public String getNonLinearResource(String creativeId) {
        return nonLinearResources.get(creativeId);
    }

    /**
     * The stored Integer is unboxed, so an id without a width entry throws NullPointerException.
     * In V2 every accepted image has one; in V1 every STATIC element does.
     */
    public int getNonLinearWidth(String creativeId) {
        return nonLinearWidths.get(creativeId);
    }

    /**
     * Same unboxing rule as the width: the id must have a stored height.
     */
    public int getNonLinearHeight(String creativeId) {
        return nonLinearHeights.get(creativeId);
    }

    /**
     * V2 stores the image type's string form; V1 stores no type, so this gives null for a V1
     * creative.
     */
    public String getNonLinearType(String creativeId) {
        return nonLinearTypes.get(creativeId);
    }

    /**
     * Unboxed like the width; stored with the width in both V1 and V2.
     */
    public int getNonLinearMinDuration(String creativeId) {
        return nonLinearMinDurations.get(creativeId);
    }

    /**
     * The creative-view lookup for nonlinear tracking, built like the companion one above.
     */
    public List<String> getNonLinearCreativeViewUrls(String creativeId) {
        String propName = creativeId + "$" + Event.CREATIVEVIEW;
        List<String> list = nonLinearTrackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * errorUrls is assigned only in the constructor, so the fallback never triggers. load clears
     * this list and the impression list, so a second load on the same parser starts afresh.
     */
    public List<String> getErrorUrls() {
        return errorUrls != null ? errorUrls : new ArrayList<String>();
    }

    /**
     * Linear creative-view URLs from the shared tracking map; a new empty list when none are
     * stored.
     */
    public List<String> getLinearCreativeViewUrls(String creativeId) {
        String propName = creativeId + "$" + Event.CREATIVEVIEW;
        List<String> list = trackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * A call made while a load is still pending is ignored, including its listener. Otherwise the
     * results of an earlier load are cleared first. On API 11 and above the task runs on the thread
     * pool, because plain execute there runs tasks one at a time on a shared serial executor.
     */
    @SuppressLint("NewApi")
    public void load(String vastXml, VastParseCallback listener) {
        // A call while loadTask is set returns at once, and its listener is never called.
        if (loadTask == null) {
            this.listener = listener;
            errorUrls.clear();
            impressionUrls.clear();
            // Every result map is cleared here. A map added to the class must also be added to
            // this array, or its entries carry over into the next load.
            for (HashMap<?, ?> map : new HashMap<?, ?>[] {trackingUrls, clickThroughUrls, linearClickTrackingUrls, customClickUrls, mediaUrls,
                    skipOffsets, mediaWidths, mediaHeights, companionTrackingUrls, nonLinearTrackingUrls, nonLinearWidths, nonLinearHeights,
                    nonLinearTypes, nonLinearMinDurations, nonLinearResources, nonLinearClickThroughs, nonLinearClickTrackingUrls,
                    companionWidths, companionHeights, companionTypes, companionResources, companionClickThroughs, companionClickTrackingUrls})
                map.clear();
            // With the ids reset, getAdFormat returns null and the getters find nothing until the
            // new load records data.
            linearId = nonLinearId = companionId = null;
            // The task is given this parser, whose fields it fills while it runs; the results are
            // complete only once onFinished has run.
            loadTask = new VastParseTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, vastXml);
            else
                loadTask.execute(vastXml);
        }
    }

    /**
     * The live list is returned, so the next load clears what the caller holds.
     */
    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    /**
     * Each event getter from here on builds creativeId, '$', the event constant, and returns the
     * stored list or a new empty one.
     */
    public List<String> getStartUrls(String creativeId) {
        String propName = creativeId + "$" + Event.START;
        List<String> list = trackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * Linear takes precedence over nonlinear, and a companion takes precedence over skippable.
     * Skippable is reported when the skip offset stored for the linear id is above 0. The "" +
     * enum concatenation turns the constant into its string.
     */
    public String getAdFormat() {
        boolean hasLinear = linearId != null;
        boolean hasCompanion = companionId != null;
        boolean hasNonLinear = nonLinearId != null;
        // Example: a linear id with no companion and a stored skip offset of 5 gives
        // LINEAR_SKIPPABLE, while an offset of 0 or a missing entry gives LINEAR.
        if (hasLinear)
            return hasCompanion ? "" + InLineEntity.AdFormat.LINEAR_WITH_COMPANION : skipOffsets != null && skipOffsets.get(linearId) != null && skipOffsets.get(linearId) > 0 ? "" + InLineEntity.AdFormat.LINEAR_SKIPPABLE : "" + InLineEntity.AdFormat.LINEAR;
        else if (hasNonLinear)
            return hasCompanion ? "" + InLineEntity.AdFormat.NONLINEAR_WITH_COMPANION : "" + InLineEntity.AdFormat.NONLINEAR;
        else if (hasCompanion)
            return "" + InLineEntity.AdFormat.COMPANIONS;
        else
            return null;
    }

    /**
     * First-quartile URLs, looked up with the same key form as the start URLs.
     */
    public List<String> getFirstQuartileUrls(String creativeId) {
        String propName = creativeId + "$" + Event.FIRSTQUARTILE;
        List<String> list = trackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * Null until a linear creative is recorded. This is the id the linear, media and skip getters
     * expect.
     */
    public String getLinearId() {
        return linearId;
    }

    public List<String> getMidpointUrls(String creativeId) {
        String propName = creativeId + "$" + Event.MIDPOINT;
        List<String> list = trackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * Null until a nonlinear creative is recorded; in V2 it is set even when the image's URL turns
     * out to be missing.
     */
    public String getNonLinearId() {
        return nonLinearId;
    }

    public List<String> getThirdQuartileUrls(String creativeId) {
        String propName = creativeId + "$" + Event.THIRDQUARTILE;
        List<String> list = trackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * In V2 this is the selected companion's size-based id; in V1 it is the fixed '#0' id.
     */
    public String getCompanionId() {
        return companionId;
    }

    /**
     * Completion URLs, looked up with the same key form as the other event getters.
     */
    public List<String> getCompleteUrls(String creativeId) {
        String propName = creativeId + "$" + Event.COMPLETE;
        List<String> list = trackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    public List<String> getMuteUrls(String creativeId) {
        String propName = creativeId + "$" + Event.MUTE;
        List<String> list = trackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    public List<String> getUnmuteUrls(String creativeId) {
        String propName = creativeId + "$" + Event.UNMUTE;
        List<String> list = trackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    public List<String> getFullscreenUrls(String creativeId) {
        String propName = creativeId + "$" + Event.FULLSCREEN;
        List<String> list = trackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    public List<String> getPauseUrls(String creativeId) {
        String propName = creativeId + "$" + Event.PAUSE;
        List<String> list = trackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    public List<String> getResumeUrls(String creativeId) {
        String propName = creativeId + "$" + Event.RESUME;
        List<String> list = trackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    public List<String> getCloseUrls(String creativeId) {
        String propName = creativeId + "$" + Event.CLOSE;
        List<String> list = trackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * Skip URLs use the same key form; they exist only when a layer listed a skip event.
     */
    public List<String> getSkipUrls(String creativeId) {
        String propName = creativeId + "$" + Event.SKIP;
        List<String> list = trackingUrls.get(propName);
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * Null when no layer stored a click-through for the id; in V2 only the inline document
     * supplies one.
     */
    public String getClickThroughUrl(String creativeId) {
        return clickThroughUrls.get(creativeId);
    }

    /**
     * Unlike the other getters, each URL is logged at debug level before the list is returned.
     */
    public List<String> getLinearClickTrackingUrls(String creativeId) {
        List<String> list = linearClickTrackingUrls.get(creativeId);
        if (list == null)
            list = new ArrayList<String>();
        for (String c : list)
            Log.d(TAG, "getLinearClickTrackingUrls: " + c);
        return list;
    }

    /**
     * Returns the stored custom-click list, or a new empty one when the id has none.
     */
    public List<String> getCustomClickUrls(String creativeId) {
        List<String> list = customClickUrls.get(creativeId);
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * Null when no media file was chosen, which the V1 path allows without an error.
     */
    public String getMediaUrl(String creativeId) {
        return mediaUrls.get(creativeId);
    }

    /**
     * Unboxing throws NullPointerException for an id with no stored offset, for example a V2
     * linear creative whose media search failed.
     */
    public int getSkipOffset(String creativeId) {
        return skipOffsets.get(creativeId);
    }

    /**
     * Same unboxing rule: the id needs a stored media entry, which exists only when a media URL
     * was chosen.
     */
    public int getMediaWidth(String creativeId) {
        return mediaWidths.get(creativeId);
    }

    public int getMediaHeight(String creativeId) {
        return mediaHeights.get(creativeId);
    }

    @Override
    public String toString() {
        // Builds a debug summary of the linear creative only. If any step throws, the stack trace
        // is printed and the summary built so far, or null, is returned.
        String summary = null;
        try {
            List<String> errors = getErrorUrls();
            List<String> impressions = getImpressionUrls();
            List<String> starts = getStartUrls(linearId);
            List<String> firstQuartiles = getFirstQuartileUrls(linearId);
            List<String> midpoints = getMidpointUrls(linearId);
            List<String> thirdQuartiles = getThirdQuartileUrls(linearId);
            List<String> completes = getCompleteUrls(linearId);
            String clickThrough = getClickThroughUrl(linearId);
            List<String> linearClickTrackings = getLinearClickTrackingUrls(linearId);
            List<String> customClicks = getCustomClickUrls(linearId);

            // A null linear id is printed as 'null'; the lookups above then find nothing and give
            // empty lists.
            summary = "creativeId: " + linearId + "\n----------------------\n";
            summary += "et: " + Arrays.toString(errors.toArray()) + "\n";
            summary += "it: " + Arrays.toString(impressions.toArray()) + "\n";
            summary += "v0t: " + Arrays.toString(starts.toArray()) + "\n";
            summary += "v25t: " + Arrays.toString(firstQuartiles.toArray()) + "\n";
            summary += "v50t: " + Arrays.toString(midpoints.toArray()) + "\n";
            summary += "v75t: " + Arrays.toString(thirdQuartiles.toArray()) + "\n";
            summary += "v100t: " + Arrays.toString(completes.toArray()) + "\n";
            // The click-through may be null and is printed as 'null'.
            summary += "cth: " + clickThrough + "\n";
            summary += "ctr: " + Arrays.toString(linearClickTrackings.toArray()) + "\n";
            summary += "cc: " + Arrays.toString(customClicks.toArray()) + "\n";
        } catch (Exception e) {
            // Exceptions are only printed, so a caller can receive null instead of a summary.
            e.printStackTrace();
        }
        return summary;
    }

    /**
     * Companion getters expect the id from getCompanionId. In V2 only the selected companion has
     * click-through, resource, size and type entries, while tracking may also exist under other
     * size ids.
     */
    public String getCompanionClickThrough(String creativeId) {
        return companionClickThroughs.get(creativeId);
    }

    /**
     * Returns the stored list, or a new empty one when the id has no click tracking.
     */
    public List<String> getCompanionClickTrackingUrls(String creativeId) {
        List<String> list = companionClickTrackingUrls.get(creativeId);
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * Null when no resource was stored, for example a V1 companion without a code element.
     */
    public String getCompanionResource(String creativeId){
        return companionResources.get(creativeId);
    }

    /**
     * Unboxing throws NullPointerException when the id has no stored width.
     */
    public int getCompanionWidth(String creativeId){
        return companionWidths.get(creativeId);
    }

    /**
     * Unboxing throws NullPointerException when the id has no stored height.
     */
    public int getCompanionHeight(String creativeId){
        return companionHeights.get(creativeId);
    }

    /**
     * Set only by the V2 path, so a V1 companion gives null here.
     */
    public String getCompanionType(String creativeId){
        return companionTypes.get(creativeId);
    }
}
