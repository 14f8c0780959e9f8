// Stand-in for the engine: symbols drawn one over the other (JSON: type CompositeSymbol with the symbols' JSON).
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreJsonSymbol;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CompositeSymbol extends Symbol {

  CompositeSymbol(CoreJsonSymbol coreSymbol) {
    super(coreSymbol);
  }

  public CompositeSymbol(Iterable<? extends Symbol> symbols) {
    this(new CoreJsonSymbol(new JsonObject()));
    JsonArray array = new JsonArray();
    for (Symbol symbol : symbols) {
      array.add(JsonParser.parseString(symbol.toJson()));
    }
    Symbols.definition(this).addProperty("type", "CompositeSymbol");
    Symbols.definition(this).add("symbols", array);
  }

  public List<Symbol> getSymbols() {
    List<Symbol> symbols = new ArrayList<>();
    for (JsonElement symbol : Symbols.definition(this).getAsJsonArray("symbols")) {
      symbols.add(Symbol.fromJson(symbol.toString()));
    }
    return Collections.unmodifiableList(symbols);
  }
}
