package com.wellaren.mobile.model;

// A language the settings offer: its display name and its ISO 639 code.
public final class LanguageEntry {
	public String name;

	public String code;

	public LanguageEntry(String name, String code) {
		this.name = name;
		this.code = code;
	}
}
