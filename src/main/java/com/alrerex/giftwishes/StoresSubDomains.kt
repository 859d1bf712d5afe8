/*
 * Maps a country code to the storefront address of one of several shops. Each shop is its own enum
 * nested in this object, and each constant carries a link string. A caller picks a shop enum,
 * calls getLink on any of its constants and gets back a link string. The answer depends only on
 * the code, never on the receiver constant. Matching is an exact, case-sensitive string comparison
 * inside a when expression, and a code with no branch yields that enum's DEFAULT link. All links
 * are fixed when the enum class is first initialized, and NIKE is the one enum without getLink,
 * read only through its constants' link values.
 */
package com.alrerex.giftwishes

/**
 * Stores countries subdomains urls https://domain.com or https://www.domain.com
 *
 * getLink(code: String) return https://domain.com/country_xx
 *
 * If code not found, return the default domain
 */

object StoresSubDomains {

    /**
     * Adidas storefronts, keyed by constant. Each link is a full address. Most end in a slash, but
     * a few end in a language segment with no slash after it, so code that appends a path to a
     * returned link must check for the separator rather than assume one.
     */
    enum class Adidas(val link: String) {
        /**
         * DEFAULT and USA lead to the same US store but differ by the trailing slash. Comparing a
         * returned link with USA.link therefore tells a matched "US" apart from an unmatched code
         * that fell back to DEFAULT.
         */
        DEFAULT("https://www.adidas.com/us/"),

        SOUTH_AFRICA("https://shop.adidas.co.za/"),

        ARGENTINA("https://www.adidas.com.ar/"),
        BRAZIL("https://www.adidas.com.br/"),
        CANADA("https://www.adidas.ca/en"),
        CHILE("https://www.adidas.cl/"),
        COLOMBIA("https://www.adidas.co/"),
        MEXICO("https://www.adidas.mx/"),
        PERU("https://www.adidas.pe/"),

        AUSTRALIA("https://www.adidas.com.au/"),
        CHINA("https://www.adidas.com.cn/"),
        INDIA("https://shop.adidas.co.in/"),
        INDONESIA("https://www.adidas.co.id/"),
        JAPAN("https://shop.adidas.jp/"),
        KOREA("https://shop.adidas.co.kr/"),
        MALAYSIA("https://www.adidas.com.my/en"),
        NEW_ZEALAND("https://www.adidas.co.nz/"),
        PHILIPPINES("https://www.adidas.com.ph/"),
        SINGAPORE("https://www.adidas.com.sg/"),
        THAILAND("https://www.adidas.co.th/th"),
        VIETNAM("https://www.adidas.com.vn/vi"),

        BELGIUM("https://www.adidas.be/nl"),
        CZECH_REPUBLIC("https://www.adidas.cz/"),
        DENMARK("https://www.adidas.dk/"),
        GERMANY("https://www.adidas.de/"),
        GREECE("https://www.adidas.gr/"),
        FRANCE("https://www.adidas.fr/"),
        SPAIN("https://www.adidas.es/"),
        ITALY("https://www.adidas.it/"),
        IRELAND("https://www.adidas.ie/"),
        NETHERLANDS("https://www.adidas.nl/"),
        NORWAY("https://www.adidas.no/"),
        POLAND("https://www.adidas.pl/"),
        PORTUGAL("https://www.adidas.pt/"),
        RUSSIA("https://www.adidas.ru/"),
        SLOVAKIA("https://www.adidas.sk/"),
        SWEDEN("https://www.adidas.se/"),
        TURKEY("https://shop.adidas.com.tr/"),

        UNITED_ARAB_EMIRATES("https://shop.adidas.ae/en/"),

        UNITED_KINGDOM("https://www.adidas.co.uk/"),
        /**
         * The semicolon ends the entry list; Kotlin needs it here because a member function
         * follows the entries.
         */
        USA("https://www.adidas.com/us");



        fun getLink(code: String): String {
            // Branches compare code by string equality, and more than one code may lead to the
            // same constant, as "KP" and "KR" both do with KOREA. Adding a country takes both a
            // new constant above and a new branch here, because a constant without a branch is
            // never returned by this method.
            return when (code) {
                "AE" -> UNITED_ARAB_EMIRATES.link
                "AR" -> ARGENTINA.link
                "AU" -> AUSTRALIA.link
                "BE" -> BELGIUM.link
                "BR" -> BRAZIL.link
                "CA" -> CANADA.link
                "CL" -> CHILE.link
                "CN" -> CHINA.link
                "CO" -> COLOMBIA.link
                "CZ" -> CZECH_REPUBLIC.link
                "DE" -> GERMANY.link
                "DK" -> DENMARK.link
                "ES" -> SPAIN.link
                "FR" -> FRANCE.link
                "GR" -> GREECE.link
                "ID" -> INDONESIA.link
                "IE" -> IRELAND.link
                "IN" -> INDIA.link
                "IT" -> ITALY.link
                "JP" -> JAPAN.link
                "KP" -> KOREA.link
                "KR" -> KOREA.link
                "MX" -> MEXICO.link
                "MY" -> MALAYSIA.link
                "NL" -> NETHERLANDS.link
                "NO" -> NORWAY.link
                "NZ" -> NEW_ZEALAND.link
                "PE" -> PERU.link
                "PH" -> PHILIPPINES.link
                "PL" -> POLAND.link
                "PT" -> PORTUGAL.link
                "RU" -> RUSSIA.link
                "SE" -> SWEDEN.link
                "SG" -> SINGAPORE.link
                "SK" -> SLOVAKIA.link
                "TH" -> THAILAND.link
                "TR" -> TURKEY.link
                "UK" -> UNITED_KINGDOM.link
                "US" -> USA.link
                "VN" -> VIETNAM.link
                "ZA" -> SOUTH_AFRICA.link
                else -> DEFAULT.link
            }
        }
    }

    /**
     * Amazon storefronts. None of these links ends in a slash, unlike the Adidas and Farfetch
     * ones, so joining a path needs an explicit separator. DEFAULT and USA hold the identical
     * string, so a returned link alone can't tell whether the code was "US" or unmatched.
     */
    enum class Amazon(val link: String) {
        DEFAULT("https://www.amazon.com"),

        AUSTRALIA("https://www.amazon.com.au"),
        BRAZIL("https://www.amazon.com.br"),
        CANADA("https://www.amazon.ca"),
        CHINA("https://www.amazon.cn"),
        FRANCE("https://www.amazon.fr"),
        GERMANY("https://www.amazon.de"),
        INDIA("https://www.amazon.in"),
        ITALY("https://www.amazon.it"),
        JAPAN("https://www.amazon.co.jp"),
        MEXICO("https://www.amazon.co.mx"),
        NETHERLANDS("https://www.amazon.nl"),
        SAUDI_ARABIA("https://www.amazon.sa"),
        SINGAPORE("https://www.amazon.sg"),
        SPAIN("https://www.amazon.es"),
        TURKEY("https://www.amazon.com.tr"),
        UNITED_ARAB_EMIRATES("https://www.amazon.ae"),
        UNITED_KINGDOM("https://www.amazon.co.uk"),
        USA("https://www.amazon.com");

        fun getLink(code: String): String {
            return when (code) {
                "AE" -> UNITED_ARAB_EMIRATES.link
                "AU" -> AUSTRALIA.link
                "BR" -> BRAZIL.link
                "CA" -> CANADA.link
                "CN" -> CHINA.link
                "DE" -> GERMANY.link
                "ES" -> SPAIN.link
                "FR" -> FRANCE.link
                "IN" -> INDIA.link
                "IT" -> ITALY.link
                "JP" -> JAPAN.link
                "MX" -> MEXICO.link
                "NL" -> NETHERLANDS.link
                "SA" -> SAUDI_ARABIA.link
                "SG" -> SINGAPORE.link
                "TR" -> TURKEY.link
                "UK" -> UNITED_KINGDOM.link
                "US" -> USA.link
                else -> DEFAULT.link
            }
        }
    }

    enum class Ebay(val link: String) {
        DEFAULT("https://www.ebay.com"), //default for TURKEY

        ARGENTINA("https://ar.ebay.com"),
        AUSTRALIA("https://www.ebay.com.au"),
        AUSTRIA("https://www.ebay.at"),
        BELARUS("https://by.ebay.com"),
        BELGIUM("https://www.ebay.be"),
        BOLIVIA("https://bo.ebay.com"),
        BRAZIL("https://br.ebay.com"),
        CANADA("https://www.ebay.ca"),
        CHILE("https://cl.ebay.com"),
        CHINA("https://www.ebay.cn"),
        COLOMBIA("https://co.ebay.com"),
        COSTA_RICA("https://cr.ebay.com"),
        DOMINICAN_REPUBLIC("https://do.ebay.com"),
        ECUADOR("https://ec.ebay.com"),
        EL_SALVADOR("https://ec.ebay.com"),
        FRANCE ("https://www.ebay.fr"),
        GERMANY("https://www.ebay.de"),
        GUATEMALA("https://gt.ebay.com"),
        HONDURAS("https://hn.ebay.com"),
        HONG_KONG("https://il.ebay.com"),
        INDIA("https://in.ebay.com"),
        IRELAND("https://www.ebay.ie"),
        ISRAEL("https://il.ebay.com"),
        ITALY("https://www.ebay.it"),
        JAPAN("https://www.ebay.co.jp"),
        KAZAKHSTAN("https://kz.ebay.com"),
        KOREA("http://global.gmarket.co.kr/Home/Main"),
        MALAYSIA("https://www.ebay.com.my"),
        MEXICO("https://mx.ebay.com"),
        NETHERLANDS("https://www.ebay.nl"),
        NICARAGUA("https://ni.ebay.com"),
        PANAMA("https://pa.ebay.com"),
        PARAGUAY("https://py.ebay.com"),
        PERU("https://pe.ebay.com"),
        PHILIPPINES("https://www.ebay.ph"),
        POLAND("https://www.ebay.pl"),
        PORTUGAL("https://pt.ebay.com"),
        PUERTO_RICO("https://pr.ebay.com"),
        RUSSIA("https://ru.ebay.com"),
        SINGAPORE("https://www.ebay.com.sg"),
        SPAIN("https://www.ebay.es"),
        SWEDEN("http://www.ebay.se"),
        SWITZERLAND("https://www.ebay.ch"),
        TAIWAN("https://www.ebay.com.tw"),
        THAILAND("https://sellercenter.ebay.co.th"),
        /**
         * The argument reads DEFAULT.link while the entries are still being built. Entries are
         * constructed in declaration order, so DEFAULT, declared first, already has its link at
         * this point. Moving TURKEY above DEFAULT would read it before it is set.
         */
        TURKEY(DEFAULT.link), //default ebay.com
        UNITED_KINGDOM("https://www.ebay.co.uk"),
        URUGUAY("https://uy.ebay.com"),
        VENEZUELA("https://ve.ebay.com");

        fun getLink(code: String): String {
            // Keys are not always the first letters of the constant names: "CH" leads to
            // SWITZERLAND and "BY" to BELARUS. Search this table by key, not by constant name,
            // before changing a mapping.
            return when (code) {
                "AR" -> ARGENTINA.link
                "AT" -> AUSTRIA.link
                "AU" -> AUSTRALIA.link
                "BE" -> BELGIUM.link
                "BO" -> BOLIVIA.link
                "BR" -> BRAZIL.link
                "BY" -> BELARUS.link
                "CA" -> CANADA.link
                "CH" -> SWITZERLAND.link
                "CL" -> CHILE.link
                "CN" -> CHINA.link
                "CO" -> COLOMBIA.link
                "CP" -> KOREA.link
                "CR" -> COSTA_RICA.link
                "DE" -> GERMANY.link
                "DO" -> DOMINICAN_REPUBLIC.link
                "EC" -> ECUADOR.link
                "EL" -> EL_SALVADOR.link
                "ES" -> SPAIN.link
                "FR" -> FRANCE.link
                "GT" -> GUATEMALA.link
                "HK" -> HONG_KONG.link
                "HN" -> HONDURAS.link
                "IE" -> IRELAND.link
                "IL" -> ISRAEL.link
                "IN" -> INDIA.link
                "IT" -> ITALY.link
                "JP" -> JAPAN.link
                "KZ" -> KAZAKHSTAN.link
                "MX" -> MEXICO.link
                "MY" -> MALAYSIA.link
                "NI" -> NICARAGUA.link
                "NL" -> NETHERLANDS.link
                "PA" -> PANAMA.link
                "PE" -> PERU.link
                "PH" -> PHILIPPINES.link
                "PL" -> POLAND.link
                "PR" -> PUERTO_RICO.link
                "PT" -> PORTUGAL.link
                "PY" -> PARAGUAY.link
                "RU" -> RUSSIA.link
                "SE" -> SWEDEN.link
                "SG" -> SINGAPORE.link
                "TH" -> THAILAND.link
                "TR" -> TURKEY.link
                "TW" -> TAIWAN.link
                "UK" -> UNITED_KINGDOM.link
                "UY" -> URUGUAY.link
                "VE" -> VENEZUELA.link
                else -> DEFAULT.link
            }
        }
    }



    /**
     * Holds links for a few countries but has no getLink and no country-code table. A caller must
     * name the constant itself and read its link, and DEFAULT is simply the first entry, not a
     * fallback any code here selects. With no members after the entries, the list needs no closing
     * semicolon.
     */
    enum class NIKE(val link: String) {
        DEFAULT("https://www.nike.com/"),
        SOUTH_AFRICA("https://shop.adidas.co.za/"),
        MAROC("https://www.adidas.com.ar/"),
        MOROCCO("https://www.adidas.com.br/"),
        EGYPT("https://www.nike.com/eg/")
    }

    enum class Farfetch(val link: String) {
        DEFAULT("https://www.farfetch.com/"),
        RUSSIA("https://www.farfetch.com/ru/"),

        ANDORRA("https://www.farfetch.com/ad/"),

        UAE("https://www.farfetch.com/ae/"),
        AFGHANISTAN("https://www.farfetch.com/af/"),
        ANTIGUA("https://www.farfetch.com/ag/"),
        ANGUILLA("https://www.farfetch.com/ai/"),
        ALBANIA("https://www.farfetch.com/al/"),
        ARMENIA("https://www.farfetch.com/am/"),
        NETHERLAND("https://www.farfetch.com/an/"),
        ANGOLA("https://www.farfetch.com/ao/"),
        ANTARCTICA("https://www.farfetch.com/aq/"),
        ARGENTINA("https://www.farfetch.com/ar/"),

        AUSTRIA_OSTERREICH("https://www.farfetch.com/at/"),

        AUSTRALIA("https://www.farfetch.com/au/"),
        ARUBA("https://www.farfetch.com/aw/"),
        AZERBAIJAN("https://www.farfetch.com/az/"),
        BOSNIA("https://www.farfetch.com/ba/"),
        BARBADOS("https://www.farfetch.com/bb/"),
        BANGLADESH("https://www.farfetch.com/bd/"),

        BELGIUM("https://www.farfetch.com/be/"),

        BULGARIA("https://www.farfetch.com/bg/"),
        BAHRAIN("https://www.farfetch.com/bh/"),
        BURUNDI("https://www.farfetch.com/bi/"),
        BENIN("https://www.farfetch.com/bj/"),
        BERMUDA("https://www.farfetch.com/bm/"),
        BOLIVIA("https://www.farfetch.com/bo/"),
        BRASIL("https://www.farfetch.com/br/"),
        BAHAMAS("https://www.farfetch.com/bs/"),
        BHUTAN("https://www.farfetch.com/bt/"),
        BOTSWANA("https://www.farfetch.com/bw/"),
        BELARUS("https://www.farfetch.com/by/"),
        BELIZE("https://www.farfetch.com/bz/"),

        CANADA("https://www.farfetch.com/ca/"),

        COCOS("https://www.farfetch.com/cc/"),
        CENTRAL_AFRICAN_REPUBLIC("https://www.farfetch.com/cf/"),
        CONGO("https://www.farfetch.com/cg/"),
        SWITZERLAND("https://www.farfetch.com/ch/"),
        CHILE("https://www.farfetch.com/cl/"),
        CAMEROON("https://www.farfetch.com/cm/"),
        CHINA("https://www.farfetch.com/cn/"),
        COLOMBIA("https://www.farfetch.com/co/"),
        COSTA_RICA("https://www.farfetch.com/cr/"),
        CYPRUS("https://www.farfetch.com/cy/"),
        CZECH_REPUBLIC("https://www.farfetch.com/cz/"),

        DEUTSCHAND("https://www.farfetch.com/de/"),
        DJIBOUTI("https://www.farfetch.com/dj/"),
        DANMARK("https://www.farfetch.com/dk/"),
        DOMINICA("https://www.farfetch.com/dm/"),
        DOMINICANA_REPUBLICA("https://www.farfetch.com/do/"),

        ECUADOR("https://www.farfetch.com/ec/"),

        ESTONIA("https://www.farfetch.com/ee/"),
        EGYPT("https://www.farfetch.com/eg/"),
        WESTERN_SAHARA("https://www.farfetch.com/eh/"),
        SPAIN("https://www.farfetch.com/es/"),
        ETHIOPIA("https://www.farfetch.com/et/"),

        FINLAND("https://www.farfetch.com/fi/"),
        FIJI("https://www.farfetch.com/fj/"),
        MICRONESIA("https://www.farfetch.com/fm/"),
        FRANCE("https://www.farfetch.com/fr/"),

        GABON("https://www.farfetch.com/ga/"),
        UNITED_KINGDOM("https://www.farfetch.com/uk/"),
        GRENADA("https://www.farfetch.com/gd/"),
        GEORGIA("https://www.farfetch.com/ge/"),
        GUERNSEY("https://www.farfetch.com/gg/"),
        GHANA("https://www.farfetch.com/gh/"),
        GIBRALTAR("https://www.farfetch.com/gi/"),
        GREENLAND("https://www.farfetch.com/gl/"),
        GAMBIA("https://www.farfetch.com/gm/"),
        GUINEA("https://www.farfetch.com/gn/"),
        GUADELOUPE("https://www.farfetch.com/gp/"),

        GUATEMALA("https://www.farfetch.com/gt/"),

        GUINEA_BISSAU("https://www.farfetch.com/gw/"),
        GUYANA("https://www.farfetch.com/gy/"),

        HONG_KONG("https://www.farfetch.com/hk/"),
        HONDURAS("https://www.farfetch.com/hn/"),

        CROATIA("https://www.farfetch.com/hr/"),

        HAITI("https://www.farfetch.com/ht/"),
        HUNGARY("https://www.farfetch.com/hu/"),

        INDONESIA("https://www.farfetch.com/id/"),
        IRELAND("https://www.farfetch.com/ie/"),
        ISRAEL("https://www.farfetch.com/il/"),
        INDIA("https://www.farfetch.com/in/"),
        ICELAND("https://www.farfetch.com/is/"),

        ITALY("https://www.farfetch.com/it/"),

        JERSEY("https://www.farfetch.com/je/"),
        JAMAICA("https://www.farfetch.com/jm/"),
        JORDAN("https://www.farfetch.com/jo/"),
        JAPAN("https://www.farfetch.com/jp/"),

        KENYA("https://www.farfetch.com/ke/"),
        KYRGYZSTAN("https://www.farfetch.com/kg/"),
        CAMBODIA("https://www.farfetch.com/kh/"),
        KIRIBATI("https://www.farfetch.com/ki/"),
        COMOROS("https://www.farfetch.com/km/"),
        SAINT_KITTS_AND_NEVIS("https://www.farfetch.com/kn/"),
        KOREA("https://www.farfetch.com/kr/"),
        KUWAIT("https://www.farfetch.com/kw/"),
        CAYMAN_ISLANDS("https://www.farfetch.com/ky/"),
        KAZAKHSTAN("https://www.farfetch.com/kz/"),

        LAO_PEOPLES("https://www.farfetch.com/la/"),
        LEBANON("https://www.farfetch.com/lb/"),
        SAINT_LUCIA("https://www.farfetch.com/lc/"),
        LIECHTENSTEIN("https://www.farfetch.com/li/"),
        SRI_LANKA("https://www.farfetch.com/lk/"),
        LESOTHO("https://www.farfetch.com/ls/"),
        LITHUANIA("https://www.farfetch.com/lt/"),
        LUXEMBOURG("https://www.farfetch.com/lu/"),
        LATVIA("https://www.farfetch.com/lv/"),

        MONACO("https://www.farfetch.com/mc/"),
        MOLDOVA("https://www.farfetch.com/md/"),
        MONTENEGRO("https://www.farfetch.com/me/"),
        MADAHASCAR("https://www.farfetch.com/mg/"),
        MARSHALL_ISLANDS("https://www.farfetch.com/mh/"),
        NORTH_MACEDONIA("https://www.farfetch.com/mk/"),
        MALI("https://www.farfetch.com/ml/"),
        MONGOLIA("https://www.farfetch.com/mn/"),
        NORTHERN_MARIANA_ISLANDS("https://www.farfetch.com/mp/"),
        MARTINIQUE("https://www.farfetch.com/mq/"),
        MONTSERRAT("https://www.farfetch.com/ms/"),
        MALDIVES("https://www.farfetch.com/mv/"),
        MALAWI("https://www.farfetch.com/mw/"),
        MEXICO("https://www.farfetch.com/mx/"),
        MALAYSIA("https://www.farfetch.com/my/"),
        MOZAMBIQUE("https://www.farfetch.com/mz/"),

        NAMIBIA("https://www.farfetch.com/na/"),
        NEW_CALEDONIA("https://www.farfetch.com/nc/"),
        NIGER("https://www.farfetch.com/ne/"),
        NIGERIA("https://www.farfetch.com/ng/"),
        NICARAGUA("https://www.farfetch.com/ni/"),

        NORWAY("https://www.farfetch.com/no/"),
        NEPAL("https://www.farfetch.com/np/"),
        NAURU("https://www.farfetch.com/nr/"),
        NIUE("https://www.farfetch.com/nu/"),
        NEW_ZEALAND("https://www.farfetch.com/nz/"),

        OMAN("https://www.farfetch.com/om/"),

        PANAMA("https://www.farfetch.com/pa/"),
        PERU("https://www.farfetch.com/pe/"),
        FRENCH_POLYNESIA("https://www.farfetch.com/pf/"),
        PAPUA_NEW_GUINEA("https://www.farfetch.com/pg/"),
        PHILIPPINES("https://www.farfetch.com/ph/"),
        PAKISTAN("https://www.farfetch.com/pk/"),
        POLAND("https://www.farfetch.com/pl/"),
        ST_PIERRE_AND_MIQUELON("https://www.farfetch.com/pm/"),
        PITCAIRN("https://www.farfetch.com/pn/"),
        PUERTO_RICO("https://www.farfetch.com/pr/"),
        PORTUGAL("https://www.farfetch.com/pt/"),
        PALAU("https://www.farfetch.com/pw/"),
        PARAGUAY("https://www.farfetch.com/py/"),

        QATAR("https://www.farfetch.com/qa/"),

        LA_REUNION("https://www.farfetch.com/re/"),
        ROMANIA("https://www.farfetch.com/ro/"),
        SERBIA("https://www.farfetch.com/rs/"),
        RWANDA("https://www.farfetch.com/rw/"),

        SAUDI_ARABIA("https://www.farfetch.com/sa/"),
        SOLOMON_ISLANDS("https://www.farfetch.com/sb/"),
        SEYCHELLES("https://www.farfetch.com/sc/"),
        SINGAPORE("https://www.farfetch.com/sg/"),
        ST_HELENA("https://www.farfetch.com/sh/"),
        SLOVENIA("https://www.farfetch.com/si/"),
        SLOVAKIA("https://www.farfetch.com/sk/"),
        SIERRA_LEONE("https://www.farfetch.com/sl/"),
        SAN_MARINO("https://www.farfetch.com/sm/"),
        SENEGAL("https://www.farfetch.com/sn/"),
        SURINAME("https://www.farfetch.com/sr/"),
        SAO_TOME_AND_PRINCIPE("https://www.farfetch.com/st/"),
        EL_SALVADOR("https://www.farfetch.com/sv/"),

        TURKS_AND_CAICOS_ISLANDS("https://www.farfetch.com/tc/"),
        CHAD("https://www.farfetch.com/td/"),
        TOGO("https://www.farfetch.com/tg/"),
        THAILAND("https://www.farfetch.com/th/"),
        TAJIKISTAN("https://www.farfetch.com/tj/"),
        TOKELAU("https://www.farfetch.com/tk/"),
        EAST_TIMOR("https://www.farfetch.com/tl/"),
        TONGA("https://www.farfetch.com/to/"),
        TURKEY("https://www.farfetch.com/tr/"),
        TRINIDAD_AND_TOBAGO("https://www.farfetch.com/tt/"),
        TUVALU("https://www.farfetch.com/tv/"),
        TAIWAN("https://www.farfetch.com/tw/"),
        TANZANIA("https://www.farfetch.com/tz/"),

        UKRAINE("https://www.farfetch.com/ua/"),
        UGANDA("https://www.farfetch.com/ug/"),
        /**
         * Reached by "US". DEFAULT lacks the "/us/" segment, so an unmatched code yields the site
         * root rather than this store.
         */
        UNITED_STATES("https://www.farfetch.com/us/"),
        URUGUAY("https://www.farfetch.com/uy/"),
        UZBEKISTAN("https://www.farfetch.com/uz/"),

        ST_VINCENT_AND_THE_GRENADINES("https://www.farfetch.com/vc/"),
        VIRGIN_ISLANDS("https://www.farfetch.com/vi/"),
        VIETNAM("https://www.farfetch.com/vn/"),
        VANUATU("https://www.farfetch.com/vu/"),

        WALLIS_AND_FUTUNA_ISLANDS("https://www.farfetch.com/wf/"),

        /**
         * CURACAO is declared outside the alphabetical run of the other entries. Its position
         * affects only its ordinal and its place in values(), not what getLink returns.
         */
        CURACAO("https://www.farfetch.com/cw/"),

        YEMEN("https://www.farfetch.com/ye/"),
        SOUTH_AFRICA("https://www.farfetch.com/za/"),
        ZAMBIA("https://www.farfetch.com/zm/"),
        ZIMBABWE("https://www.farfetch.com/zw/"),
        /**
         * The lone semicolon after the trailing comma closes the entry list so that getLink can
         * follow.
         */
        ;

        fun getLink(code: String): String {
            // With this many branches, a new country needs a constant above and a key here. Keys
            // are listed alphabetically only for reading, since the when stops at the first equal
            // key whatever its position.
            return when (code) {
                "AD" -> ANDORRA.link
                "AE" -> UAE.link
                "AF" -> AFGHANISTAN.link
                "AG" -> ANTIGUA.link
                "AI" -> ANGUILLA.link
                "AL" -> ALBANIA.link
                "AM" -> ARMENIA.link
                "AO" -> ANGOLA.link
                "AQ" -> ANTARCTICA.link
                "AR" -> ARGENTINA.link
                "AT" -> AUSTRIA_OSTERREICH.link
                "AU" -> AUSTRALIA.link
                "AW" -> ARUBA.link
                "AZ" -> AZERBAIJAN.link
                "BA" -> BOSNIA.link
                "BB" -> BARBADOS.link
                "BD" -> BANGLADESH.link
                "BE" -> BELGIUM.link
                "BG" -> BULGARIA.link
                "BH" -> BAHRAIN.link
                "BI" -> BURUNDI.link
                "BJ" -> BENIN.link
                "BM" -> BERMUDA.link
                "BO" -> BOLIVIA.link
                "BR" -> BRASIL.link
                "BS" -> BAHAMAS.link
                "BT" -> BHUTAN.link
                "BW" -> BOTSWANA.link
                "BY" -> BELARUS.link
                "BZ" -> BELIZE.link
                "CA" -> CANADA.link
                "CC" -> COCOS.link
                "CD" -> CONGO.link
                "CF" -> CENTRAL_AFRICAN_REPUBLIC.link
                "CH" -> SWITZERLAND.link
                "CL" -> CHILE.link
                "CM" -> CAMEROON.link
                "CN" -> CHINA.link
                "CO" -> COLOMBIA.link
                "CR" -> COSTA_RICA.link
                "CW" -> CURACAO.link
                "CY" -> CYPRUS.link
                "CZ" -> CZECH_REPUBLIC.link
                "DJ" -> DJIBOUTI.link
                "DK" -> DANMARK.link
                "DM" -> DOMINICA.link
                "DO" -> DOMINICANA_REPUBLICA.link
                "EC" -> ECUADOR.link
                "EE" -> ESTONIA.link
                "EG" -> EGYPT.link
                "EH" -> WESTERN_SAHARA.link
                "ES" -> SPAIN.link
                "ET" -> ETHIOPIA.link
                "FI" -> FINLAND.link
                "FJ" -> FIJI.link
                "FL" -> FINLAND.link
                "FM" -> MICRONESIA.link
                "FR" -> FRANCE.link
                "GA" -> GABON.link
                "GB" -> UNITED_KINGDOM.link
                "GD" -> GRENADA.link
                "GE" -> DEUTSCHAND.link
                "GG" -> GUERNSEY.link
                "GH" -> GHANA.link
                "GI" -> GIBRALTAR.link
                "GL" -> GREENLAND.link
                "GM" -> GAMBIA.link
                "GN" -> GUINEA.link
                "GP" -> GUADELOUPE.link
                "GS" -> GEORGIA.link
                "GT" -> GUATEMALA.link
                "GW" -> GUINEA_BISSAU.link
                "GY" -> GUYANA.link
                "HK" -> HONG_KONG.link
                "HN" -> HONDURAS.link
                "HR" -> CROATIA.link
                "HT" -> HAITI.link
                "HU" -> HUNGARY.link
                "ID" -> INDONESIA.link
                "IE" -> IRELAND.link
                "IL" -> ISRAEL.link
                "IN" -> INDIA.link
                "IS" -> ICELAND.link
                "IT" -> ITALY.link
                "JE" -> JERSEY.link
                "JM" -> JAMAICA.link
                "JO" -> JORDAN.link
                "JP" -> JAPAN.link
                "KE" -> KENYA.link
                "KG" -> KYRGYZSTAN.link
                "KH" -> CAMBODIA.link
                "KI" -> KIRIBATI.link
                "KM" -> COMOROS.link
                "KN" -> SAINT_KITTS_AND_NEVIS.link
                "KR" -> KOREA.link
                "KW" -> KUWAIT.link
                "KY" -> CAYMAN_ISLANDS.link
                "KZ" -> KAZAKHSTAN.link
                "LA" -> LAO_PEOPLES.link
                "LB" -> LEBANON.link
                "LC" -> SAINT_LUCIA.link
                "LI" -> LIECHTENSTEIN.link
                "LK" -> SRI_LANKA.link
                "LS" -> LESOTHO.link
                "LT" -> LITHUANIA.link
                "LU" -> LUXEMBOURG.link
                "LV" -> LATVIA.link
                "MC" -> MONACO.link
                "MD" -> MOLDOVA.link
                "ME" -> MONTENEGRO.link
                "MG" -> MADAHASCAR.link
                "MH" -> MARSHALL_ISLANDS.link
                "MK" -> NORTH_MACEDONIA.link
                "ML" -> MALI.link
                "MN" -> MONGOLIA.link
                "MP" -> NORTHERN_MARIANA_ISLANDS.link
                "MQ" -> MARTINIQUE.link
                "MS" -> MONTSERRAT.link
                "MV" -> MALDIVES.link
                "MW" -> MALAWI.link
                "MX" -> MEXICO.link
                "MY" -> MALAYSIA.link
                "MZ" -> MOZAMBIQUE.link
                "NA" -> NAMIBIA.link
                "NC" -> NEW_CALEDONIA.link
                "NE" -> NIGER.link
                "NG" -> NIGERIA.link
                "NI" -> NICARAGUA.link
                "NL" -> NETHERLAND.link
                "NO" -> NORWAY.link
                "NP" -> NEPAL.link
                "NR" -> NAURU.link
                "NU" -> NIUE.link
                "NZ" -> NEW_ZEALAND.link
                "OM" -> OMAN.link
                "PA" -> PANAMA.link
                "PE" -> PERU.link
                "PF" -> FRENCH_POLYNESIA.link
                "PG" -> PAPUA_NEW_GUINEA.link
                "PH" -> PHILIPPINES.link
                "PK" -> PAKISTAN.link
                "PL" -> POLAND.link
                "PM" -> ST_PIERRE_AND_MIQUELON.link
                "PN" -> PITCAIRN.link
                "PR" -> PUERTO_RICO.link
                "PT" -> PORTUGAL.link
                "PW" -> PALAU.link
                "PY" -> PARAGUAY.link
                "QA" -> QATAR.link
                "RE" -> LA_REUNION.link
                "RO" -> ROMANIA.link
                "RS" -> SERBIA.link
                "RU" -> RUSSIA.link
                "RW" -> RWANDA.link
                "SA" -> SAUDI_ARABIA.link
                "SB" -> SOLOMON_ISLANDS.link
                "SC" -> SEYCHELLES.link
                "SG" -> SINGAPORE.link
                "SH" -> ST_HELENA.link
                "SI" -> SLOVENIA.link
                "SK" -> SLOVAKIA.link
                "SL" -> SIERRA_LEONE.link
                "SM" -> SAN_MARINO.link
                "SN" -> SENEGAL.link
                "SR" -> SURINAME.link
                "ST" -> SAO_TOME_AND_PRINCIPE.link
                "SV" -> EL_SALVADOR.link
                "TC" -> TURKS_AND_CAICOS_ISLANDS.link
                "TD" -> CHAD.link
                "TG" -> TOGO.link
                "TH" -> THAILAND.link
                "TJ" -> TAJIKISTAN.link
                "TK" -> TOKELAU.link
                "TL" -> EAST_TIMOR.link
                "TO" -> TONGA.link
                "TR" -> TURKEY.link
                "TT" -> TRINIDAD_AND_TOBAGO.link
                "TV" -> TUVALU.link
                "TW" -> TAIWAN.link
                "TZ" -> TANZANIA.link
                "UA" -> UKRAINE.link
                "UG" -> UGANDA.link
                "US" -> UNITED_STATES.link
                "UY" -> URUGUAY.link
                "UZ" -> UZBEKISTAN.link
                "VC" -> ST_VINCENT_AND_THE_GRENADINES.link
                "VI" -> VIRGIN_ISLANDS.link
                "VN" -> VIETNAM.link
                "VU" -> VANUATU.link
                "WF" -> WALLIS_AND_FUTUNA_ISLANDS.link
                "YE" -> YEMEN.link
                "ZA" -> SOUTH_AFRICA.link
                "ZM" -> ZAMBIA.link
                "ZW" -> ZIMBABWE.link
                else -> DEFAULT.link
            }
        }
    }

    enum class Shopify(val link: String) {
        DEFAULT("https://www.shopify.com"), //default for TURKEY

        AUSTRALIA("https://www.shopify.com.au"),
        BELGIUM("https://www.shopify.be"),
        BRAZIL("https://www.shopify.com.br"),
        CANADA("https://www.shopify.ca"),
        COLOMBIA("https://www.shopify.com.co"),
        DANMARK("https://www.shopify.dk"),
        DEUTSCHLAND("https://www.shopify.de"),
        ESPANA("https://www.shopify.es"),
        ESPANOL("https://es.shopify.com"),
        FRANCE("https://www.shopify.fr"),
        HONG_KONG_SAR_CHINA("https://www.shopify.hk"),
        INDIA("https://www.shopify.in"),
        INDONESIA("https://www.shopify.co.id"),
        IRELAND("https://www.shopify.ie"),
        ITALY("https://it.shopify.com"),
        MALAYSIA("https://www.shopify.my"),
        MEXICO("https://www.shopify.com.mx"),
        NEDERLAND("https://www.shopify.nl"),
        NETHERLANDS_ENGLISH("https://en.shopify.nl"),
        NEW_ZEALAND("https://www.shopify.co.nz"),
        NIGERIA("https://www.shopify.com.ng"),
        NORWAY_ENGLISH("https://en.shopify.no"),
        PHILIPPINES("https://www.shopify.com.ph"),
        RUSSIA("https://ru.shopify.com"),
        SINGAPORE("https://www.shopify.com.sg"),
        SOUTH_AFRICA("https://www.shopify.co.za"),
        SVERIGE("https://www.shopify.com.se"),
        USA("https://www.shopify.com"),
        UNITED_KINGDOM("https://www.shopify.co.uk"),
        CHINA("https://www.shopify.cn"),
        TAIWAN("https://www.shopify.tw"),
        JAPAN("https://www.shopify.jp"),
        KOREA("https://www.shopify.co.kr")
        ;

        fun getLink(code: String): String {
            return when (code) {
                "AU" -> AUSTRALIA.link
                "BE" -> BELGIUM.link
                "BR" -> BRAZIL.link
                "CA" -> CANADA.link
                "CN" -> CHINA.link
                "CO" -> COLOMBIA.link
                "CP" -> KOREA.link
                "DE" -> DEUTSCHLAND.link
                "DK" -> DANMARK.link
                "ES" -> ESPANA.link
                "FR" -> FRANCE.link
                "HK" -> HONG_KONG_SAR_CHINA.link
                "ID" -> INDONESIA.link
                "IE" -> IRELAND.link
                "IN" -> INDIA.link
                "IT" -> ITALY.link
                "JP" -> JAPAN.link
                "MX" -> MEXICO.link
                "MY" -> MALAYSIA.link
                "NG" -> NIGERIA.link
                "NL" -> NEDERLAND.link
                "NO" -> NORWAY_ENGLISH.link
                "NZ" -> NEW_ZEALAND.link
                "PH" -> PHILIPPINES.link
                "RU" -> RUSSIA.link
                "SE" -> SVERIGE.link
                "SG" -> SINGAPORE.link
                "TW" -> TAIWAN.link
                "UK" -> UNITED_KINGDOM.link
                "US" -> USA.link
                "ZA" -> SOUTH_AFRICA.link
                else -> DEFAULT.link
            }
        }
    }

}
