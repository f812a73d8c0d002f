/*
 * Stand-in for the app's back end (test code, not part of the app): a small GraphQL endpoint for
 * the operations of the app's com.eldarel *Query and *Mutation classes, POSTed by Apollo as JSON
 * {operationName, variables, query}. It parses the operation, resolves each root field through
 * the resolver registered for it, and answers {"data": ...} shaped by the operation's selections.
 * Fragments and directives are not supported; the app's operations use neither.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Router.Call;
import stubs.server.Router.Failure;
import stubs.server.Router.Service;

final class Graphql {

    /** Answers one root field from its arguments (variables already substituted). */
    interface Resolver {
        JsonElement resolve(JsonObject args);
    }

    private final Map<String, Resolver> resolvers = new HashMap<>();

    void query(String field, Resolver resolver) {
        resolvers.put("query." + field, resolver);
    }

    void mutation(String field, Resolver resolver) {
        resolvers.put("mutation." + field, resolver);
    }

    /** The path of ServerCommunicationConfig.getGraphqlUrl() on the TTD hosts. */
    void register(Router router) {
        router.add(Service.GraphQL, "POST", "ttd", this::handle);
    }

    private void handle(Call call) throws IOException {
        JsonObject request = call.json().getAsJsonObject();
        JsonObject variables = request.has("variables") && request.get("variables").isJsonObject()
                ? request.getAsJsonObject("variables") : new JsonObject();
        String operationName = request.has("operationName") && !request.get("operationName").isJsonNull()
                ? request.get("operationName").getAsString() : null;
        Operation operation;
        try {
            List<Operation> operations = new Parser(Store.string(request, "query")).document();
            operation = pick(operations, operationName);
        } catch (Failure f) {
            JsonObject reply = new JsonObject();
            reply.add("errors", errors(f.getMessage()));
            call.json(400, reply);
            return;
        }

        JsonObject data = new JsonObject();
        JsonArray errors = new JsonArray();
        for (Field field : operation.selections) {
            String key = field.responseKey();
            if (field.name.equals("__typename")) {
                data.addProperty(key, operation.type.equals("mutation") ? "Mutation" : "Query");
                continue;
            }
            Resolver resolver = resolvers.get(operation.type + "." + field.name);
            try {
                if (resolver == null) {
                    String type = operation.type.equals("mutation") ? "Mutation" : "Query";
                    // An unknown root field gives null under its key and an error, with status
                    // 200, and the other fields still run. A GraphQL server rejects such a
                    // document in validation and executes none of it.
                    throw new Failure(400, "Cannot query field \"" + field.name + "\" on type \"" + type + "\"");
                }
                JsonObject args = new JsonObject();
                for (Map.Entry<String, Object> a : field.args.entrySet()) {
                    args.add(a.getKey(), value(a.getValue(), variables, operation));
                }
                data.add(key, project(resolver.resolve(args), field.selections));
            } catch (RuntimeException e) {
                data.add(key, JsonNull.INSTANCE);
                JsonObject error = errors(e.getMessage()).get(0).getAsJsonObject();
                JsonArray path = new JsonArray();
                path.add(key);
                error.add("path", path);
                errors.add(error);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        if (errors.size() > 0) reply.add("errors", errors);
        call.json(200, reply);
    }

    private static Operation pick(List<Operation> operations, String name) {
        if (operations.isEmpty()) throw new Failure(400, "The document has no operation");
        if (name == null) {
            if (operations.size() > 1) throw new Failure(400, "operationName is required");
            return operations.get(0);
        }
        for (Operation o : operations) {
            if (name.equals(o.name)) return o;
        }
        throw new Failure(400, "Unknown operation \"" + name + "\"");
    }

    private static JsonArray errors(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray list = new JsonArray();
        list.add(error);
        return list;
    }

    /** Keeps the selected fields of the resolved value, in the order the operation asks them. */
    private static JsonElement project(JsonElement value, List<Field> selections) {
        if (value == null || value.isJsonNull()) return JsonNull.INSTANCE;
        if (selections == null) return value;
        if (value.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : value.getAsJsonArray()) out.add(project(e, selections));
            return out;
        }
        JsonObject object = value.getAsJsonObject();
        JsonObject out = new JsonObject();
        for (Field f : selections) {
            // Every selected name, __typename included, is looked up on the resolved object. So a
            // nested __typename comes out null unless the resolver put one there, whereas a
            // GraphQL server fills it with the object's type name.
            out.add(f.responseKey(), project(object.get(f.name), f.selections));
        }
        return out;
    }

    /** A literal or variable argument with the request's variables put in. */
    @SuppressWarnings("unchecked")
    private static JsonElement value(Object v, JsonObject variables, Operation operation) {
        if (v instanceof Variable) {
            String name = ((Variable) v).name;
            if (variables.has(name)) return variables.get(name);
            Object defaultValue = operation.defaults.get(name);
            // A variable that the request leaves out and that has no default is passed as JSON
            // null. GraphQL treats that argument as absent, which is not the same as an explicit
            // null.
            return defaultValue == null ? JsonNull.INSTANCE : value(defaultValue, variables, operation);
        }
        if (v instanceof List) {
            JsonArray out = new JsonArray();
            for (Object o : (List<Object>) v) out.add(value(o, variables, operation));
            return out;
        }
        if (v instanceof Map) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                out.add(e.getKey(), value(e.getValue(), variables, operation));
            }
            return out;
        }
        return (JsonElement) v;
    }

    private static final class Operation {
        String type = "query";
        String name;
        final Map<String, Object> defaults = new HashMap<>();
        List<Field> selections;
    }

    private static final class Field {
        String alias;
        String name;
        final Map<String, Object> args = new LinkedHashMap<>();
        /** null for a leaf field. */
        List<Field> selections;

        String responseKey() {
            return alias != null ? alias : name;
        }
    }

    private static final class Variable {
        final String name;

        Variable(String name) {
            this.name = name;
        }
    }

    /** Recursive-descent parser for the executable subset of GraphQL the app's documents use. */
    private static final class Parser {
        private final String src;
        private int pos;

        Parser(String src) {
            if (src == null) throw new Failure(400, "query is required");
            this.src = src;
        }

        List<Operation> document() {
            List<Operation> operations = new ArrayList<>();
            skip();
            while (pos < src.length()) {
                operations.add(operation());
                skip();
            }
            return operations;
        }

        private Operation operation() {
            Operation op = new Operation();
            if (peek() == '{') {
                op.selections = selectionSet();
                return op;
            }
            op.type = name();
            if (!op.type.equals("query") && !op.type.equals("mutation")) {
                throw new Failure(400, "Unsupported operation type \"" + op.type + "\"");
            }
            if (isNameStart(peek())) op.name = name();
            if (peek() == '(') {
                expect('(');
                while (peek() != ')') {
                    expect('$');
                    String variable = name();
                    expect(':');
                    // The declared variable type is only read past. Variables are not coerced or
                    // checked against it, as a GraphQL server does.
                    type();
                    if (peek() == '=') {
                        expect('=');
                        op.defaults.put(variable, value(true));
                    }
                }
                expect(')');
            }
            op.selections = selectionSet();
            return op;
        }

        private void type() {
            if (peek() == '[') {
                expect('[');
                type();
                expect(']');
            } else {
                name();
            }
            if (peek() == '!') expect('!');
        }

        private List<Field> selectionSet() {
            expect('{');
            List<Field> fields = new ArrayList<>();
            while (peek() != '}') {
                if (peek() == '.') throw new Failure(400, "Fragments are not supported");
                Field field = new Field();
                String first = name();
                if (peek() == ':') {
                    expect(':');
                    field.alias = first;
                    field.name = name();
                } else {
                    field.name = first;
                }
                if (peek() == '(') {
                    expect('(');
                    while (peek() != ')') {
                        String arg = name();
                        expect(':');
                        field.args.put(arg, value(false));
                    }
                    expect(')');
                }
                if (peek() == '@') throw new Failure(400, "Directives are not supported");
                if (peek() == '{') field.selections = selectionSet();
                fields.add(field);
            }
            expect('}');
            return fields;
        }

        private Object value(boolean constant) {
            char c = peek();
            if (c == '$') {
                if (constant) throw new Failure(400, "A variable in a default value at " + pos);
                expect('$');
                return new Variable(name());
            }
            if (c == '[') {
                expect('[');
                List<Object> list = new ArrayList<>();
                while (peek() != ']') list.add(value(constant));
                expect(']');
                return list;
            }
            if (c == '{') {
                expect('{');
                Map<String, Object> object = new LinkedHashMap<>();
                while (peek() != '}') {
                    String key = name();
                    expect(':');
                    object.put(key, value(constant));
                }
                expect('}');
                return object;
            }
            if (c == '"') return new JsonPrimitive(string());
            if (c == '-' || Character.isDigit(c)) return number();
            String word = name();
            switch (word) {
                case "true": return new JsonPrimitive(true);
                case "false": return new JsonPrimitive(false);
                case "null": return JsonNull.INSTANCE;
                default: return new JsonPrimitive(word);
            }
        }

        private JsonElement number() {
            int start = pos;
            if (src.charAt(pos) == '-') pos++;
            while (pos < src.length() && "0123456789.eE+-".indexOf(src.charAt(pos)) >= 0) pos++;
            String text = src.substring(start, pos);
            skip();
            return JsonParser.parseString(new BigDecimal(text).toString());
        }

        private String string() {
            if (src.startsWith("\"\"\"", pos)) {
                int end = src.indexOf("\"\"\"", pos + 3);
                if (end < 0) throw new Failure(400, "Unterminated block string");
                // The block string's text is kept as written: common indentation is not removed
                // and escaped triple quotes are not recognised, unlike GraphQL block strings.
                String s = src.substring(pos + 3, end);
                pos = end + 3;
                skip();
                return s;
            }
            pos++;
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (pos >= src.length()) throw new Failure(400, "Unterminated string");
                char c = src.charAt(pos++);
                if (c == '"') break;
                if (c == '\\') {
                    char e = src.charAt(pos++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u':
                            sb.append((char) Integer.parseInt(src.substring(pos, pos + 4), 16));
                            pos += 4;
                            break;
                        // Any other escaped character is kept as itself, whereas GraphQL makes an
                        // unknown escape a syntax error.
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
            skip();
            return sb.toString();
        }

        private String name() {
            if (!isNameStart(peek())) throw new Failure(400, "A name was expected at " + pos);
            int start = pos;
            while (pos < src.length() && (isNameStart(src.charAt(pos)) || Character.isDigit(src.charAt(pos)))) pos++;
            String name = src.substring(start, pos);
            skip();
            return name;
        }

        private static boolean isNameStart(char c) {
            return c == '_' || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
        }

        private void expect(char c) {
            if (peek() != c) throw new Failure(400, "'" + c + "' was expected at " + pos);
            pos++;
            skip();
        }

        private char peek() {
            return pos < src.length() ? src.charAt(pos) : '\0';
        }

        /** White space, commas and comments separate tokens and mean nothing else. */
        private void skip() {
            while (pos < src.length()) {
                char c = src.charAt(pos);
                if (c == '#') {
                    while (pos < src.length() && src.charAt(pos) != '\n') pos++;
                } else if (Character.isWhitespace(c) || c == ',' || c == '\uFEFF') {
                    pos++;
                } else {
                    break;
                }
            }
        }
    }
}
