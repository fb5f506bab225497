package com.brirevo.core.vast.v2;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class VastXmlManager {
    private static final String TAG = VastXmlManager.class.getName();

    private VastEntity vast;

    public VastEntity getVast() {
        return vast;
    }

    public boolean isInline() {
        boolean rtn = false;

        if (vast != null) {
            for (AdEntity ad : vast.getAds()) {
                if (ad.getInline() != null) {
                    rtn = true;
                    break;
                }
            }
        }

        return rtn;
    }

    public boolean isWrapper() {
        boolean rtn = false;

        if (vast != null) {
            for (AdEntity ad : vast.getAds()) {
                if (ad.getWrapper() != null) {
                    rtn = true;
                    break;
                }
            }
        }

        return rtn;
    }

    public void parseVastXml(String vastXml) {
        Serializer persister = new Persister();

        try {
            vast = persister.read(VastEntity.class, vastXml, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
