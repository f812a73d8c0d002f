/*
 * Builds the base URLs for the app's servers from a protocol, an api host name and a site name,
 * and lets default shared preferences override each part. Most getters call refreshUrl first, so
 * preference changes apply on the next call, then either join the parts or pick a fixed URL by
 * substring checks on site and api.
 */
package com.eldarel.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.eldarel.ir.MyApp;

public class ServerCommunicationConfig
{
    private String transferProtocol;
    private String api;
    private String site;
    private String tracking;
    /**
     * fullApiUrl and coordinatorUrl get no constructor value and stay null until a preference
     * supplies them.
     */
    private String fullApiUrl;
    private String graphqlUrl;
    private String coordinatorUrl;

    public ServerCommunicationConfig(String transferProtocol, String api, String site, String tracking, String graphqlUrl)
    {
        this.transferProtocol = transferProtocol;
        this.api = api;
        this.site = site;
        this.tracking = tracking;
        this.graphqlUrl = graphqlUrl;
    }

    /**
     * Each read passes the current field as the default, so a missing key keeps the last value;
     * once a preference has set a field, removing that preference does not bring back the
     * constructor value.
     */
    private void refreshUrl()
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApp.getContext());
        transferProtocol = sharedPreferences.getString("transferProtocolMA", transferProtocol);
        api = sharedPreferences.getString("apiMA", api);
        site = sharedPreferences.getString("siteMA", site);
        tracking = sharedPreferences.getString("trackingMA", tracking);
        fullApiUrl = sharedPreferences.getString("fullApiOverride", fullApiUrl);
        graphqlUrl = sharedPreferences.getString("graphqlMA", graphqlUrl);
        coordinatorUrl = sharedPreferences.getString("fullApiOverrideCoordinator", coordinatorUrl);
    }

    public String getServerUrl()
    {
        refreshUrl();
        return transferProtocol + "://" + api + "." + site +".com/";
    }

    public String getApiUrl()
    {
        refreshUrl();
        // An override replaces the whole host part and gets /api/ appended, so it should have no
        // trailing slash; an empty or absent one falls back to the server URL plus api/.
        return (fullApiUrl == null || fullApiUrl.isEmpty()) ? getServerUrl() + "api/" : fullApiUrl + "/api/";
    }

    /**
     * Skips refreshUrl, so it uses the protocol and site as last refreshed or as constructed.
     */
    public String getAuthUrl()
    {
        return transferProtocol + "://auth." + site +".com/";
    }

    public String getCoordinatorApiUrl()
    {
        refreshUrl();
        if (coordinatorUrl == null || coordinatorUrl.isEmpty()) {
            // Checks run in order: the site test wins over api, and qa is tested before alternate,
            // so an api containing both picks the qa URL.
            if (site.contains("alertsvc"))
                return "https://coordinator.alertsvc.example/api/";
            else
            if (api.contains("qa"))
                return "https://coordinatorkbqa.stagealert.example/api/";
            else
            if (api.contains("alternate"))
                return "https://coordinatoralternate.stagealert.example/api/";
            else
                return "https://coordinator.stagealert.example/api/";
        }

        // A set override gets /api/ appended directly.
        return coordinatorUrl + "/api/";
    }
    public String getCommunityApiUrl()
    {
        refreshUrl();
        if (site.contains("alertsvc"))
            return "https://mylsapi.alertsvc.example/api/v1/";
        else
            if (api.contains("qa"))
                return "https://communityapi-qa.stagealert.example/api/v1/";
            else
                if (api.contains("alternate"))
                    return "https://communityapialternate.stagealert.example/api/v1/";
                else
                    return "https://communityapi.stagealert.example/api/v1/";
    }

    public String getMyLSBaseUrl() {

        refreshUrl();
        if (site.contains("alertsvc")) {
            return "https://mylscms.alertsvc.example/";
        } else if (api.contains("qa")) {
            return "https://communitycms-qa.stagealert.example/";
        } else if (api.contains("alternate")) {
            return "https://communitycmsalternate.stagealert.example/";
        } else {
            return "https://communitycms.stagealert.example/";
        }
    }

    public String getMyLSCookieDomain() {
        refreshUrl();
        if (site.contains("alertsvc")) {
            return ".alertsvc.example";
        } else {
            return ".stagealert.example";
        }
    }

    public String getMapUrl()
    {
        refreshUrl();
        return getServerUrl() + "map";
    }

    public String getTrackingApiUrl()
    {
        refreshUrl();
        return transferProtocol + "://" + tracking + "." + site +".com/api/";
    }

    /**
     * Like getAuthUrl and getSignalRUrl, this does not refresh first.
     */
    public String getApiGatewayUrl()
    {
        return transferProtocol + "://api-gateway." + site +".com/api/";
    }

    public String getSignalRUrl()
    {
        return transferProtocol + "://signalr." + site +".com/globalhub";
    }

    public String getGraphqlUrl()
    {
        refreshUrl();
        // Always overwrites the field with one of four fixed URLs, so the graphql URL given to the
        // constructor or read from preferences is never returned here.
        if (site.contains("alertsvc"))
            graphqlUrl = "https://ttd.alertsvc.example/ttd";
        else
            if (api.contains("qa"))
                graphqlUrl = "https://ttd-qa.stagealert.example/ttd";
            else
                if (api.contains("alternate"))
                    graphqlUrl = "https://ttd-uatalternate.stagealert.example/ttd";
                else
                    graphqlUrl = "https://ttd-uat.stagealert.example/ttd";
        return graphqlUrl;
    }
}
