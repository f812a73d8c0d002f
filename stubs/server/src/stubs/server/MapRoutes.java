/*
 * Stand-in for the app's back end (test code, not part of the app): the agency's map objects.
 * Hydrants (subscribers/{sid}/hydrants, HydrantData), markers (subscribers/{sid}/mapmarkers,
 * markerwithlabel and markeruploaddocuments, MarkerData), fire-line markers
 * (subscribers/{sid}/firelinemarker, FireLineMarkerData), the documents attached to markers
 * (fileupload, DocumentFilePost), the documents of the geofences at a map point
 * (MarkerUploadDocuments/{sid}/GetMarkersDocument/{ids}) and the community API's residential plans
 * (residential-plan/{id}). Each agency's objects are seeded from its "map" entry in seed.json.
 * Stored files (the seed's "files" and uploaded documents) are served under azurestoragefiles/;
 * the address lookup (mapbounded) finds the addresses of the stand-in's hydrants, markers and
 * incidents. A document of a help-center ticket (fileupload with its caseID) goes to that ticket.
 * It also serves the map page that the app's WebViews load ({server}/map?...), in place of the
 * back end's map renderer.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Iterator;

import stubs.server.Router.Call;
import stubs.server.Router.Failure;
import stubs.server.Router.Service;

final class MapRoutes {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final Store store;

    private final MainRoutes main;

    MapRoutes(Store store, MainRoutes main) {
        this.store = store;
        this.main = main;
    }

    void register(Router router) {
        hydrantRoutes(router);
        for (String kind : new String[]{"mapmarkers", "markerwithlabel", "markeruploaddocuments"}) {
            markerRoutes(router, kind);
        }
        router.add(Service.Api, "GET", "subscribers/{sid}/firelinemarker", this::fireLineMarkers);
        router.add(Service.Api, "GET", "subscribers/{sid}/firelinemarker/{id}", this::fireLineMarker);
        router.add(Service.Api, "POST", "subscribers/{sid}/firelinemarker", this::saveFireLineMarker);
        router.add(Service.Api, "DELETE", "FireLineMarker", this::deleteFireLineMarker);
        router.add(Service.Api, "POST", "fileupload", this::uploadFile);
        router.add(Service.Api, "DELETE", "fileupload", this::deleteFile);
        router.add(Service.Api, "GET", "MarkerUploadDocuments/{sid}/GetMarkersDocument/{ids}", this::geofenceDocuments);
        router.add(Service.MyLS, "GET", "residential-plan/{id}", this::residentialPlan);
        // The map page lies beside api/ on the Api host; routes of a prefix-less service serve it.
        router.add(Service.Auth, "GET", "map", this::mapPage);
        router.add(Service.Auth, "GET", "azurestoragefiles/{id}/{name}", this::storedFile);
        router.add(Service.Api, "GET", "mapbounded", this::geocode);
    }

    /**
     * A plain map page: IARMapControl keeps every command the app sends it (window.commands), the
     * page tells the app that it loaded (the JavaScript interface's onMapLoaded and the loadedmap
     * link), and the agency's hydrants, markers and residential plans of the subscriberId in the
     * query are listed as the links a click on their markers follows.
     */
    private void mapPage(Call call) {
        JsonObject map = null;
        String sid = call.query("subscriberId");
        for (JsonObject agency : store.agencies) {
            if (sid != null && sid.equals(String.valueOf(Store.subscriberId(agency)))) map = agency.getAsJsonObject("map");
        }
        StringBuilder links = new StringBuilder();
        if (map != null) {
            link(links, map, "hydrants", "HydrantID", "Name", "clickhydrant://");
            link(links, map, "markers", "MarkerID", "Name", "clickmarker://");
            link(links, map, "residentialPlans", "_id", "_id", "residentialplanid://");
        }
        call.text(200, "<!DOCTYPE html><html><head><title>Map</title><script>\n"
                + "window.commands = [];\n"
                + "var IARMapControl = new Proxy({}, {get: function (target, name) {\n"
                + "  return function () { window.commands.push({name: name, args: Array.prototype.slice.call(arguments)}); return null; };\n"
                + "}});\n"
                + "window.onload = function () {\n"
                + "  if (window.AndroidInterface) AndroidInterface.onMapLoaded();\n"
                + "  window.location.href = 'loadedmap://';\n"
                + "};\n"
                + "</script></head><body><ul>" + links + "</ul></body></html>");
        call.header("Content-Type", "text/html; charset=utf-8");
    }

    private static void link(StringBuilder links, JsonObject map, String list, String idField, String nameField, String scheme) {
        if (!map.has(list)) return;
        for (JsonElement e : map.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            links.append("<li><a href=\"").append(scheme).append(Store.string(o, idField)).append("\">")
                    .append(Store.string(o, nameField)).append("</a></li>");
        }
    }

    private void hydrantRoutes(Router router) {
        router.add(Service.Api, "GET", "subscribers/{sid}/hydrants/{id}", c -> c.json(200, find(c, "hydrants", "HydrantID")));
        router.add(Service.Api, "POST", "subscribers/{sid}/hydrants", c -> save(c, "hydrants", "HydrantID", false));
        router.add(Service.Api, "POST", "subscribers/{sid}/hydrants/{id}", c -> save(c, "hydrants", "HydrantID", false));
        router.add(Service.Api, "PUT", "subscribers/{sid}/hydrants", c -> save(c, "hydrants", "HydrantID", true));
        router.add(Service.Api, "PUT", "subscribers/{sid}/hydrants/{id}", c -> save(c, "hydrants", "HydrantID", true));
        router.add(Service.Api, "DELETE", "subscribers/{sid}/hydrants/{id}", c -> delete(c, "hydrants", "HydrantID"));
    }

    /** The three marker endpoints share the agency's markers; the marker type decides the endpoint in the app. */
    private void markerRoutes(Router router, String kind) {
        router.add(Service.Api, "GET", "subscribers/{sid}/" + kind + "/{id}", c -> c.json(200, find(c, "markers", "MarkerID")));
        router.add(Service.Api, "POST", "subscribers/{sid}/" + kind, c -> save(c, "markers", "MarkerID", false));
        router.add(Service.Api, "POST", "subscribers/{sid}/" + kind + "/{id}", c -> save(c, "markers", "MarkerID", false));
        router.add(Service.Api, "PUT", "subscribers/{sid}/" + kind, c -> save(c, "markers", "MarkerID", true));
        router.add(Service.Api, "PUT", "subscribers/{sid}/" + kind + "/{id}", c -> save(c, "markers", "MarkerID", true));
        router.add(Service.Api, "DELETE", "subscribers/{sid}/" + kind + "/{id}", c -> delete(c, "markers", "MarkerID"));
    }

    /** The caller's agency's map data, after checking that the path names that agency. */
    private static JsonObject map(Call call) {
        Store.Session s = call.session();
        String sid = call.pathValues.get("sid");
        if (sid == null) sid = call.query("subscriberId");
        if (sid != null && ProfileRoutes.parseLong(sid) != s.subscriberId()) throw new Failure(403, "Not your agency");
        JsonObject map = s.agency.getAsJsonObject("map");
        if (map == null) {
            map = new JsonObject();
            s.agency.add("map", map);
        }
        for (String list : new String[]{"hydrants", "markers", "fireLineMarkers", "residentialPlans"}) {
            if (!map.has(list)) map.add(list, new JsonArray());
        }
        return map;
    }

    private static JsonObject byId(JsonArray list, String idField, String id) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(Store.string(o, idField))) return o;
        }
        return null;
    }

    private static JsonObject find(Call call, String list, String idField) {
        JsonObject found = byId(map(call).getAsJsonArray(list), idField, call.path("id"));
        if (found == null) throw new Failure(404, "No " + list + " entry " + call.path("id"));
        return found;
    }

    /**
     * A POST stores a new object with a new id, a PUT replaces the object with the posted id; who
     * and when are recorded. A marker's documents are kept apart: they come and go through
     * fileupload, not with the marker's body. The reply is the object's id as plain text, which
     * the app reads as the saved id.
     */
    private void save(Call call, String list, String idField, boolean update) throws IOException {
        Store.Session s = call.session();
        JsonArray objects = map(call).getAsJsonArray(list);
        JsonObject body = call.json().getAsJsonObject();
        body.remove("Files");
        String user = Store.string(Store.profile(s.member), "Username");
        String now = STAMP.format(LocalDateTime.now());
        long id;
        if (update) {
            String posted = Store.string(body, idField);
            if (posted == null) posted = call.pathValues.get("id");
            JsonObject existing = posted == null ? null : byId(objects, idField, posted);
            if (existing == null) throw new Failure(404, "No " + list + " entry " + posted);
            id = existing.get(idField).getAsLong();
            body.add("AddedBy", existing.get("AddedBy"));
            body.add("AddedOn", existing.get("AddedOn"));
            if (existing.has("Files")) body.add("Files", existing.get("Files"));
            objects.remove(existing);
        } else {
            id = store.nextNumber();
            body.addProperty("AddedBy", user);
            body.addProperty("AddedOn", now);
        }
        body.addProperty(idField, id);
        body.addProperty("SubscriberID", s.subscriberId());
        body.addProperty("LastUpdatedBy", user);
        body.addProperty("UpdatedOn", now);
        objects.add(body);
        call.text(200, String.valueOf(id));
    }

    private void delete(Call call, String list, String idField) {
        JsonArray objects = map(call).getAsJsonArray(list);
        JsonObject existing = byId(objects, idField, call.path("id"));
        if (existing == null) throw new Failure(404, "No " + list + " entry " + call.path("id"));
        objects.remove(existing);
        call.status(200);
    }

    private void fireLineMarkers(Call call) {
        call.json(200, map(call).getAsJsonArray("fireLineMarkers"));
    }

    private void fireLineMarker(Call call) {
        JsonObject found = byId(map(call).getAsJsonArray("fireLineMarkers"), "Id", call.path("id"));
        if (found == null) throw new Failure(404, "No fire line marker " + call.path("id"));
        call.json(200, found);
    }

    /** FireLineMarkerData: Id 0 or missing adds a marker, another Id edits it. Answers the id. */
    private void saveFireLineMarker(Call call) throws IOException {
        Store.Session s = call.session();
        JsonArray markers = map(call).getAsJsonArray("fireLineMarkers");
        JsonObject body = call.json().getAsJsonObject();
        String user = Store.string(Store.profile(s.member), "Username");
        String now = STAMP.format(LocalDateTime.now());
        long id = body.has("Id") && !body.get("Id").isJsonNull() ? body.get("Id").getAsLong() : 0;
        if (id > 0) {
            JsonObject existing = byId(markers, "Id", String.valueOf(id));
            if (existing == null) throw new Failure(404, "No fire line marker " + id);
            body.add("AddedBy", existing.get("AddedBy"));
            body.add("AddedOn", existing.get("AddedOn"));
            markers.remove(existing);
        } else {
            id = store.nextNumber();
            body.addProperty("AddedBy", user);
            body.addProperty("AddedOn", now);
        }
        body.addProperty("Id", id);
        body.addProperty("Subscriber", s.subscriberId());
        body.addProperty("LastUpdatedBy", user);
        body.addProperty("UpdatedOn", now);
        markers.add(body);
        call.text(200, String.valueOf(id));
    }

    private void deleteFireLineMarker(Call call) {
        JsonArray markers = map(call).getAsJsonArray("fireLineMarkers");
        String id = call.query("markerId");
        JsonObject existing = id == null ? null : byId(markers, "Id", id);
        if (existing == null) throw new Failure(404, "No fire line marker " + id);
        markers.remove(existing);
        call.status(200);
    }

    /**
     * DocumentFilePost: a document of the marker MarkerUploadDocumentId. A new document (documentId
     * -1) carries its bytes in base64 (b64file) and gets an id and a location; an existing one has
     * its name, notes and permission changed. Answers the document's id.
     */
    private void uploadFile(Call call) throws IOException {
        JsonObject body = call.json().getAsJsonObject();
        long caseId = body.has("caseID") && !body.get("caseID").isJsonNull() ? body.get("caseID").getAsLong() : 0;
        if (caseId > 0) {
            ticketFile(call, body, caseId);
            return;
        }
        JsonObject marker = documentMarker(call, body);
        JsonArray files = marker.has("Files") && marker.get("Files").isJsonArray() ? marker.getAsJsonArray("Files") : new JsonArray();
        marker.add("Files", files);
        long id = body.has("documentId") && !body.get("documentId").isJsonNull() ? body.get("documentId").getAsLong() : -1;
        JsonObject file = id > 0 ? byId(files, "documentId", String.valueOf(id)) : null;
        if (id > 0 && file == null) throw new Failure(404, "No document " + id);
        if (file == null) {
            String b64 = Store.string(body, "b64file");
            if (b64 == null || b64.isEmpty()) throw new Failure(400, "A new document needs its file (b64file)");
            byte[] bytes = fileBytes(b64);
            id = store.nextNumber();
            file = new JsonObject();
            file.addProperty("documentId", id);
            file.addProperty("FileName", Store.string(body, "FileName"));
            file.addProperty("Size", bytes.length);
            file.addProperty("Location", "http://" + call.host + "/azurestoragefiles/" + id + "/" + Store.string(body, "FileName"));
            store.files.put(id + "/" + Store.string(body, "FileName"), bytes);
            files.add(file);
        }
        for (String field : new String[]{"Name", "Notes", "PermissionType"}) {
            file.add(field, body.has(field) ? body.get(field) : JsonNull.INSTANCE);
        }
        call.text(200, String.valueOf(id));
    }

    private static byte[] fileBytes(String b64) {
        try {
            return Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw new Failure(400, "b64file is not base64");
        }
    }

    /** A file of the caller's help-center ticket caseID: kept, and named in the ticket's "Files". */
    private void ticketFile(Call call, JsonObject body, long caseId) {
        Store.Session s = call.session();
        JsonObject ticket = main.contactMessage(caseId);
        if (ticket == null || ticket.get("MemberId").getAsLong() != s.memberId()) throw new Failure(404, "No contact message " + caseId);
        String b64 = Store.string(body, "b64file");
        if (b64 == null || b64.isEmpty()) throw new Failure(400, "The ticket's file is missing (b64file)");
        byte[] bytes = fileBytes(b64);
        long id = store.nextNumber();
        String name = Store.string(body, "FileName");
        store.files.put(id + "/" + name, bytes);
        JsonArray files = ticket.has("Files") ? ticket.getAsJsonArray("Files") : new JsonArray();
        JsonObject file = new JsonObject();
        file.addProperty("documentId", id);
        file.addProperty("FileName", name);
        file.addProperty("Size", bytes.length);
        file.addProperty("Location", "http://" + call.host + "/azurestoragefiles/" + id + "/" + name);
        files.add(file);
        ticket.add("Files", files);
        call.text(200, String.valueOf(id));
    }

    /** A stored file's bytes. */
    private void storedFile(Call call) {
        byte[] bytes = store.files.get(call.path("id") + "/" + call.path("name"));
        if (bytes == null) throw new Failure(404, "No file " + call.path("id") + "/" + call.path("name"));
        call.raw(200, bytes);
        String name = call.path("name").toLowerCase(java.util.Locale.ROOT);
        if (name.endsWith(".png")) call.header("Content-Type", "image/png");
        else if (name.endsWith(".pdf")) call.header("Content-Type", "application/pdf");
    }

    /**
     * GeocodeResponse of ?address=: the addresses of the caller's agency's hydrants and markers
     * and of its incidents that hold every word of the address, {geocodeResult: {results:
     * [{formatted_address, geometry: {location: {lat, lng}}, partial_match}]}, intoBounds}.
     */
    private void geocode(Call call) {
        Store.Session s = call.session();
        String address = call.query("address");
        if (address == null || address.isBlank()) throw new Failure(400, "address is required");
        String[] words = address.toLowerCase(java.util.Locale.ROOT).split("[^a-z0-9]+");
        JsonArray results = new JsonArray();
        JsonObject map = map(call);
        for (String list : new String[]{"hydrants", "markers"}) {
            for (JsonElement e : map.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                String street = (nonNull(Store.string(o, "StreetNumber")) + " " + nonNull(Store.string(o, "StreetName"))).trim();
                if (street.isEmpty() || !o.has("Latitude")) continue;
                String place = street + ", " + nonNull(Store.string(o, "City")) + ", " + nonNull(Store.string(o, "State"));
                addMatch(results, words, place, o.get("Latitude"), o.get("Longitude"));
            }
        }
        for (JsonObject incident : IncidentRoutes.incidents(s.agency)) {
            JsonObject extra = incident.has("incidentExtraInformation") ? incident.getAsJsonObject("incidentExtraInformation") : null;
            if (extra == null || Store.string(incident, "Address") == null) continue;
            addMatch(results, words, Store.string(incident, "Address"), extra.get("incidentLat"), extra.get("incidentLong"));
        }
        JsonObject data = new JsonObject();
        data.add("results", results);
        JsonObject reply = new JsonObject();
        reply.addProperty("intoBounds", !results.isEmpty());
        reply.add("geocodeResult", data);
        call.json(200, reply);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static void addMatch(JsonArray results, String[] words, String place, JsonElement lat, JsonElement lng) {
        String text = " " + place.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9]+", " ") + " ";
        for (String w : words) {
            if (!w.isEmpty() && !text.contains(" " + w + " ")) return;
        }
        for (JsonElement r : results) {
            if (place.equals(Store.string(r.getAsJsonObject(), "formatted_address"))) return;
        }
        JsonObject location = new JsonObject();
        location.add("lat", lat);
        location.add("lng", lng);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", place);
        result.add("geometry", geometry);
        result.addProperty("partial_match", false);
        results.add(result);
    }

    private void deleteFile(Call call) throws IOException {
        JsonObject body = call.json().getAsJsonObject();
        JsonObject marker = documentMarker(call, body);
        String id = Store.string(body, "documentId");
        JsonArray files = marker.has("Files") && marker.get("Files").isJsonArray() ? marker.getAsJsonArray("Files") : new JsonArray();
        for (Iterator<JsonElement> it = files.iterator(); it.hasNext(); ) {
            if (id != null && id.equals(Store.string(it.next().getAsJsonObject(), "documentId"))) {
                it.remove();
                call.status(200);
                return;
            }
        }
        throw new Failure(404, "No document " + id);
    }

    /**
     * GeofenceDocument rows: every document of the markers whose ids are listed (comma-separated),
     * each with its marker's name, description and drawing mode.
     */
    private void geofenceDocuments(Call call) {
        Store.Session s = call.session();
        JsonArray markers = map(call).getAsJsonArray("markers");
        JsonArray rows = new JsonArray();
        for (String id : call.path("ids").split(",")) {
            JsonObject marker = byId(markers, "MarkerID", id.trim());
            if (marker == null || !marker.has("Files") || !marker.get("Files").isJsonArray()) continue;
            for (JsonElement e : marker.getAsJsonArray("Files")) {
                JsonObject file = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("Description", marker.has("Description") ? marker.get("Description") : JsonNull.INSTANCE);
                row.add("DrawingMode", marker.has("DrawingMode") ? marker.get("DrawingMode") : JsonNull.INSTANCE);
                row.add("FileName", file.get("FileName"));
                row.add("Location", file.get("Location"));
                row.add("MarkerName", marker.get("Name"));
                row.add("MarkerUploadDocumentID", marker.get("MarkerID"));
                row.add("Name", marker.get("Name"));
                row.add("Notes", file.get("Notes"));
                row.add("PermissionType", file.get("PermissionType"));
                row.addProperty("SubscriberId", s.subscriberId());
                row.addProperty("SubscriberName", Store.string(Store.subscriber(s.agency), "Name"));
                rows.add(row);
            }
        }
        call.json(200, rows);
    }

    private static JsonObject documentMarker(Call call, JsonObject body) {
        String markerId = Store.string(body, "MarkerUploadDocumentId");
        JsonObject marker = markerId == null ? null : byId(map(call).getAsJsonArray("markers"), "MarkerID", markerId);
        if (marker == null) throw new Failure(404, "No marker " + markerId);
        return marker;
    }

    /** A residential plan of the caller's agency (its fireDepartmentId). */
    private void residentialPlan(Call call) {
        Store.Session s = call.session();
        JsonObject plan = byId(map(call).getAsJsonArray("residentialPlans"), "_id", call.path("id"));
        if (plan == null || plan.get("fireDepartmentId").getAsLong() != s.subscriberId()) {
            throw new Failure(404, "No residential plan " + call.path("id"));
        }
        call.json(200, plan);
    }
}
