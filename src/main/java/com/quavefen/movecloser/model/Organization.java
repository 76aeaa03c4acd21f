/*
 * Turns API JSON into Organization objects. Each text field keeps its empty-string default when
 * the key is missing or null, and the id keeps 0 when it cannot be read.
 */
package com.quavefen.movecloser.model;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Organization {
    public int organizationId = 0;
    public String name = "";
    public String location = "";
    public String searchCode = "";

    public static ArrayList<Organization> parseListFromJSON(JSONArray jsonOrgs) {
        ArrayList<Organization> orgs = new ArrayList<Organization>();
        try {
            // If an element is not a JSON object, the loop stops and the organizations parsed so
            // far are returned.
            for (int i = 0; i < jsonOrgs.length(); i++) {
                JSONObject jsonOrg = jsonOrgs.getJSONObject(i);
                Organization org = Organization.parseFromJSON(jsonOrg);
                orgs.add(org);
            }
        } catch (Exception e) {
            Log.d("ORGANIZATION", "Error reading json for organization");
        }
        return orgs;
    }

    public static Organization parseFromJSON(JSONObject jsonOrg) {
        Organization org = new Organization();
        try {
            // getInt throws on a missing or non-numeric id, which skips the remaining fields; the
            // organization is still returned with its defaults.
            org.organizationId = jsonOrg.getInt("id");
            // isNull is true for both a missing key and JSON null, so either case keeps the
            // default.
            if (!jsonOrg.isNull("name")) {
                org.name = jsonOrg.optString("name");
            }
            if (!jsonOrg.isNull("location")) {
                org.location = jsonOrg.optString("location");
            }
            if (!jsonOrg.isNull("searchCode")) {
                org.searchCode = jsonOrg.optString("searchCode");
            }
        } catch (Exception e) {
            Log.d("ORGANIZATION", "Error reading json for organization");
        }
        return org;
    }
}
