/*
 * Runs VastAdParser over VAST 1 and VAST 2 documents served by a local VastTestServer. Its
 * doc(name) returns a document whose URLs start with base, and its requests list records each path
 * the parser fetches. parse calls load and waits for the callback, returning the parser handed to
 * it, or null when loading failed. The tests check media choice, ad format, tracker lists,
 * companion and overlay fields, wrapper following with the wrapper's trackers first, reuse of one
 * parser and behaviour under a Turkish default locale.
 */
package com.brirevo.core.vast;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VastAdParserTest {
    /**
     * A new server is started for each test, so requests lists only the fetches made in that test.
     */
    private VastTestServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new VastTestServer();
        base = server.base();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Loads the text through a new parser and returns what the callback received. */
    static VastAdParser parse(String xml) {
        // Each call builds a new parser on the Robolectric application, so state carries between
        // parses only when a parser is passed in.
        return parse(new VastAdParser(RuntimeEnvironment.getApplication()), xml);
    }

    static VastAdParser parse(VastAdParser vast, String xml) {
        // One-element arrays let the lambda record the result and the completion, because a lambda
        // can capture only effectively final locals.
        final VastAdParser[] result = new VastAdParser[1];
        final boolean[] done = new boolean[1];
        vast.load(xml, parser -> {
            result[0] = parser;
            done[0] = true;
        });
        // Waits until the callback has run, and a null result then means the load failed.
        VastTestServer.await(() -> done[0]);
        return result[0];
    }

    @Test
    public void vast2InlineGivesLinearCompanionAndOverlay() {
        VastAdParser ad = parse(server.doc("vast2_inline.xml"));
        String id = ad.getLinearId();
        // Ids combine a kind and an index, such as LINEAR#0 here, VIDEO#0 for VAST 1 and
        // NONLINEAR#0 for overlays.
        assertEquals("LINEAR#0", id);
        assertEquals("LINEAR_WITH_COMPANION", ad.getAdFormat());
        // MP4 within 1024 kbps beats the faster MP4 and the WebM
        assertEquals(base + "/media/ad_500.mp4", ad.getMediaUrl(id));
        assertEquals(640, ad.getMediaWidth(id));
        // The skipoffset attribute 00:00:05 becomes 5 seconds.
        assertEquals(5, ad.getSkipOffset(id));
        assertEquals(asList(base + "/track/impression"), ad.getImpressionUrls());
        assertEquals(asList(base + "/track/error"), ad.getErrorUrls());
        assertEquals(asList(base + "/track/creativeView"), ad.getLinearCreativeViewUrls(id));
        assertEquals(asList(base + "/track/start"), ad.getStartUrls(id));
        assertEquals(asList(base + "/track/q1"), ad.getFirstQuartileUrls(id));
        assertEquals(asList(base + "/track/mid"), ad.getMidpointUrls(id));
        assertEquals(asList(base + "/track/q3"), ad.getThirdQuartileUrls(id));
        assertEquals(asList(base + "/track/complete"), ad.getCompleteUrls(id));
        assertEquals(asList(base + "/track/skip"), ad.getSkipUrls(id));
        assertEquals(base + "/landing", ad.getClickThroughUrl(id));
        assertEquals(asList(base + "/track/click"), ad.getLinearClickTrackingUrls(id));

        String companion = ad.getCompanionId();
        assertEquals("COMPANIONS#300x50", companion);
        assertEquals(base + "/img/companion.png", ad.getCompanionResource(companion));
        assertEquals("IMAGE_PNG", ad.getCompanionType(companion));
        assertEquals(base + "/companion_landing", ad.getCompanionClickThrough(companion));
        assertEquals(asList(base + "/track/companion_click"), ad.getCompanionClickTrackingUrls(companion));
        assertEquals(asList(base + "/track/companion_view"), ad.getCompanionCreativeViewUrls(companion));

        String overlay = ad.getNonLinearId();
        assertEquals("NONLINEAR#0", overlay);
        assertEquals(base + "/img/overlay.gif", ad.getNonLinearResource(overlay));
        // Creative types map to constants, so image/gif on the overlay's StaticResource gives
        // IMAGE_GIF.
        assertEquals("IMAGE_GIF", ad.getNonLinearType(overlay));
        assertEquals(10, ad.getNonLinearMinDuration(overlay));
        assertEquals(asList(base + "/track/overlay_click"), ad.getNonLinearClickTrackingUrls(overlay));
        assertEquals(asList(base + "/track/overlay_view"), ad.getNonLinearCreativeViewUrls(overlay));
    }

    @Test
    public void linearWithoutCompanionIsSkippableOnlyWithASkipOffset() {
        // The dot-all, lazy pattern removes only the Creative that holds CompanionAds, leaving the
        // linear creative and its skip offset.
        String linear = server.doc("vast2_inline.xml").replaceAll("(?s)<Creative>\\s*<CompanionAds>.*?</Creative>", "");
        // With a skip offset and no companion the format is LINEAR_SKIPPABLE, and removing the
        // skipoffset attribute leaves plain LINEAR.
        assertEquals("LINEAR_SKIPPABLE", parse(linear).getAdFormat());
        assertEquals("LINEAR", parse(linear.replace(" skipoffset=\"00:00:05\"", "")).getAdFormat());
    }

    @Test
    public void vast2WrapperIsFollowedAndKeepsItsTrackers() {
        VastAdParser ad = parse(server.doc("vast2_wrapper.xml"));
        String id = ad.getLinearId();
        // The wrapper causes exactly one fetch, of the inline document it points to.
        assertEquals(asList("/vast/vast2_inline.xml"), server.requests);
        assertEquals(base + "/media/ad_500.mp4", ad.getMediaUrl(id));
        // For impressions, errors, starts and click tracking, the wrapper's trackers come first
        // and the inline document's follow.
        assertEquals(asList(base + "/wrapper/impression", base + "/track/impression"), ad.getImpressionUrls());
        assertEquals(asList(base + "/wrapper/error", base + "/track/error"), ad.getErrorUrls());
        assertEquals(asList(base + "/wrapper/start", base + "/track/start"), ad.getStartUrls(id));
        assertEquals(asList(base + "/wrapper/click", base + "/track/click"), ad.getLinearClickTrackingUrls(id));
    }

    @Test
    public void vast1InlineWrapperAndOverlay() {
        for (String name : new String[] {"vast1_inline.xml", "vast1_wrapper.xml"}) {
            VastAdParser ad = parse(server.doc(name));
            String id = ad.getLinearId();
            assertEquals("VIDEO#0", id);
            assertEquals("LINEAR_WITH_COMPANION", ad.getAdFormat());
            assertEquals(base + "/v1/media/ad_500.mp4", ad.getMediaUrl(id));
            assertEquals(asList(base + "/v1/impression"), ad.getImpressionUrls());
            assertEquals(asList(base + "/v1/start"), ad.getStartUrls(id));
            assertEquals(asList(base + "/v1/complete"), ad.getCompleteUrls(id));
            assertEquals(base + "/v1/landing", ad.getClickThroughUrl(id));
            assertEquals(asList(base + "/v1/click"), ad.getLinearClickTrackingUrls(id));
            assertEquals(base + "/img/companion.png", ad.getCompanionResource("COMPANION#0"));
            assertEquals(asList(base + "/v1/companion_view"), ad.getCompanionCreativeViewUrls("COMPANION#0"));
        }
        // Across both documents only the VAST 1 wrapper fetched anything, and it fetched only its
        // inline document, once.
        assertEquals(asList("/vast/vast1_inline.xml"), server.requests);

        VastAdParser ad = parse(server.doc("vast1_nonlinear.xml"));
        // A VAST 1 document with only an overlay has no linear id, and its format is NONLINEAR.
        assertNull(ad.getLinearId());
        assertEquals("NONLINEAR", ad.getAdFormat());
        String id = ad.getNonLinearId();
        assertEquals(base + "/img/overlay.png", ad.getNonLinearResource(id));
        assertEquals(320, ad.getNonLinearWidth(id));
        assertEquals(10, ad.getNonLinearMinDuration(id));
        assertEquals(base + "/v1/overlay_landing", ad.getNonLinearClickThrough(id));
        assertEquals(asList(base + "/v1/overlay_click"), ad.getNonLinearClickTrackingUrls(id));
        assertEquals(asList(base + "/v1/overlay_view"), ad.getNonLinearCreativeViewUrls(id));
    }

    @Test
    public void vast1OptionalVideoPartsMayBeMissing() {
        String inline = server.doc("vast1_inline.xml");
        // Without (?s) the greedy pattern matches within one line, so it removes the ClickThrough
        // element but keeps click tracking.
        VastAdParser ad = parse(inline.replaceAll("<ClickThrough>.*</ClickThrough>", ""));
        assertNull(ad.getClickThroughUrl("VIDEO#0"));
        assertEquals(asList(base + "/v1/click"), ad.getLinearClickTrackingUrls("VIDEO#0"));
        // With dot-all the pattern removes the whole VideoClicks block across lines, and the media
        // file is still found.
        ad = parse(inline.replaceAll("(?s)<VideoClicks>.*</VideoClicks>", ""));
        assertEquals(base + "/v1/media/ad_500.mp4", ad.getMediaUrl("VIDEO#0"));
        // a VAST 2 wrapper with a linear leads to a VAST 1 overlay without video
        ad = parse(server.doc("vast2_wrapper.xml").replace("vast2_inline.xml", "vast1_nonlinear.xml"));
        // The overlay under NONLINEAR#0 is still read, even though the wrapper itself carries a
        // linear.
        assertEquals(base + "/img/overlay.png", ad.getNonLinearResource("NONLINEAR#0"));
    }

    @Test
    public void vast2OverlayWithoutStaticResourceIsSkipped() {
        String iframe = "<IFrameResource><![CDATA[" + base + "/frame]]></IFrameResource>";
        // The overlay's only resource becomes an IFrameResource, so no overlay id is produced,
        // while the linear remains.
        VastAdParser ad = parse(server.doc("vast2_inline.xml").replaceAll("<StaticResource creativeType=\"image/gif\">.*</StaticResource>", iframe));
        assertEquals("LINEAR#0", ad.getLinearId());
        assertNull(ad.getNonLinearId());

        // The wrapper gains an overlay that has only an iframe, which is skipped, and the inline
        // document's GIF overlay is returned instead.
        ad = parse(server.doc("vast2_wrapper.xml").replace("</Creatives>",
                "<Creative><NonLinearAds><NonLinear width=\"320\" height=\"50\">" + iframe + "</NonLinear></NonLinearAds></Creative></Creatives>"));
        assertEquals(base + "/img/overlay.gif", ad.getNonLinearResource(ad.getNonLinearId()));
    }

    @Test
    public void aSecondLoadOnTheSameParserForgetsTheFirst() {
        VastAdParser ad = parse(server.doc("vast2_inline.xml"));
        // Loading again into the same parser replaces the earlier results rather than merging
        // them: there is no linear or companion, and only the new impression remains.
        parse(ad, server.doc("vast1_nonlinear.xml"));
        assertNull(ad.getLinearId());
        assertNull(ad.getCompanionId());
        assertEquals("NONLINEAR", ad.getAdFormat());
        assertEquals(asList(base + "/v1/overlay_impression"), ad.getImpressionUrls());
        assertEquals(base + "/img/overlay.png", ad.getNonLinearResource(ad.getNonLinearId()));
    }

    @Test
    public void aTurkishDefaultLocaleReadsTheSameAd() {
        Locale locale = Locale.getDefault();
        // In Turkish, upper-casing "i" gives a dotted capital İ, so any case mapping that depends
        // on the default locale would break these lookups. The finally block restores the locale
        // for later tests.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            VastAdParser ad = parse(server.doc("vast2_inline.xml"));
            assertEquals(asList(base + "/track/mid"), ad.getMidpointUrls(ad.getLinearId()));
            assertEquals("IMAGE_PNG", ad.getCompanionType(ad.getCompanionId()));
            ad = parse(server.doc("vast1_nonlinear.xml"));
            assertEquals(base + "/img/overlay.png", ad.getNonLinearResource(ad.getNonLinearId()));
            assertEquals(asList(base + "/v1/overlay_view"), ad.getNonLinearCreativeViewUrls(ad.getNonLinearId()));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void textThatIsNotVastOrADeadWrapperFails() {
        // Plain HTML is not VAST and yields null.
        assertNull(parse("<html>no ad</html>"));
        // When the wrapper points at an address whose fetch fails, the whole load yields null
        // rather than an ad missing its inline part.
        assertNull(parse(server.doc("vast2_wrapper.xml").replace(base + "/vast/vast2_inline.xml", "http://127.0.0.1:1/none")));
        // an inline ad without a playable media file
        assertNull(parse(server.doc("vast2_inline.xml").replaceAll("<MediaFile .*</MediaFile>", "")));
    }
}
