/*
 * Builds a fixed catalogue of black-and-white film presets in memory and hands it out by pack
 * index. initializeFilms creates every Film with a display name, a preview image path, the shared
 * "wheat/" folder, a number and a filter recipe string. It then groups some of them into six lists
 * and stores those lists in the static finalPack field. getFilmPack reads that field, so
 * initializeFilms must run before it. getFilmName is independent: it maps an index to a lowercase
 * brand name from its own fixed list.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.datastore;

import com.ixrovan.rni.vsco.afterlight.blacky.models.Film;

import java.util.ArrayList;

public class FilmRepository {
    /**
     * Six packs of Film objects, null until initializeFilms runs. It is declared with the raw
     * ArrayList element type, so each inner list reaches callers untyped and its items must be
     * cast to Film.
     */
    private static ArrayList<ArrayList> finalPack;

    /**
     * Creates new Film objects and new lists on every call instead of reusing earlier ones.
     */
    public static void initializeFilms() {

        // Arguments are display name, preview image path, grain folder, a number and a recipe. The
        // recipe is a space-separated chain of steps, each starting with @ and followed by its
        // arguments. This one chains two lut images before the shadowhighlight, vignette, blur and
        // tileblend steps. Every film passes "wheat/" as the folder, matching the wheat/ path its
        // tileblend step names. Every film passes 100 as the number except Agfa APX 400, which
        // passes 400.
        Film adoxchs100 = new Film("Adox CHS 100", "filmList/Adox_CHS_100.jpg", "wheat/", 100, "@adjust lut filmList/Adox_CHS_100.jpg @adjust lut filmList/gold.jpg @adjust shadowhighlight 28 156 @vignette 0.46 0.32 @adjust blur 0.1 3.5 @tileblend vividlight wheat/ISO100.png 50 ");
        Film adoxcms20 = new Film("Adox CMS 20", "filmList/Adox_CMS_20.jpg", "wheat/", 100, "@adjust lut filmList/Adox_CMS_20.jpg @tileblend vividlight wheat/ISO25.png 50 ");
        Film adoxsilver100max = new Film("Silver max 100", "filmList/Adox_Silvermax_100.jpg", "wheat/", 100, "@adjust lut filmList/Adox_Silvermax_100.jpg @tileblend vividlight wheat/ISO100.png 50 ");
        // Besides the lut and grain steps, this recipe blends two images from framelist/: a
        // vividlight blend of a JPEG and a mix blend of a PNG, each followed by 100.
        Film agfapan100 = new Film("Agfapan 100", "filmList/Agfa_AgfaPan_100.jpg", "wheat/", 100, "@adjust lut filmList/Agfa_AgfaPan_100.jpg @blend vividlight framelist/agfa_apx400_lomolca.jpg 100 @blend mix framelist/agfapanframe.png 100 @tileblend vividlight wheat/ISO100.png 50 ");
        // Keeps its own preview image but uses the same recipe text as the Paterson Acupan 200
        // entry, as do several entries below. Each is a separate string literal, so editing one
        // leaves the others unchanged.
        Film agfaapx100 = new Film("Agfa APX 100", "filmList/Agfa_APX_100.jpg", "wheat/", 100, "@adjust lut filmList/Paterson_Acupan_200.png @tileblend vividlight wheat/ISO200.png 50 ");
        Film agfaapx400 = new Film("Agfa APX 400", "filmList/Agfa_APX_400.png", "wheat/", 400, "@adjust lut filmList/Paterson_Acupan_200.png @tileblend vividlight wheat/ISO200.png 50 ");
        // The recipe is split across concatenated literals, and the pieces already carry the
        // spaces between steps. Joined, they give one chain of lut, blend, blur, shadowhighlight
        // and tileblend steps.
        Film agfaisopan = new Film("Agfa Isopan Record", "filmList/Agfa_Isopan_Record.jpg", "wheat/", 100, "@adjust lut filmList/Agfa_Isopan_Record.jpg " +
                " @blend vividlight framelist/agfa_apx400_blurry.jpg 100 " +
                " @adjust blur 0 1.9 " +
                "@adjust shadowhighlight -14 12 " +
                " @tileblend vividlight wheat/ISO200.png 50 ");
        Film agfascala = new Film("Agfa Scala 200X", "filmList/Agfa_Scala_200X.png", "wheat/", 100, "@adjust lut filmList/Agfa_Scala_200X.png @tileblend vividlight wheat/ISO200.png 50 ");
        Film agfascalap = new Film("Agfa Scala 200X Pushed", "filmList/Agfa_Scala_200_Pushed.jpg", "wheat/", 100, "@adjust lut filmList/Paterson_Acupan_200.png @tileblend vividlight wheat/ISO200.png 50 ");
        Film bbrf400 = new Film("Bergger BRF 400", "filmList/Bergger_BRF_400_Plus.jpg", "wheat/", 100, "@adjust lut filmList/Paterson_Acupan_200.png @tileblend vividlight wheat/ISO200.png 50 ");
        Film fomapan100 = new Film("Fomapan 100", "filmList/Fomapan_100_Classic.jpg", "wheat/", 100, "@adjust lut filmList/Paterson_Acupan_200.png @tileblend vividlight wheat/ISO200.png 50 ");
        Film fomapan200 = new Film("Fomapan 200 Creative", "filmList/Fomapan_200_Creative.jpg", "wheat/", 100, "@adjust lut filmList/Paterson_Acupan_200.png @tileblend vividlight wheat/ISO200.png 50 ");
        Film fp3000bplus = new Film("Fuji FP3000b +1", "filmList/Fuji_FP_3000b_Pushed.jpg", "wheat/", 100, "@adjust lut filmList/Paterson_Acupan_200.png @tileblend vividlight wheat/ISO200.png 50 ");
        Film fp3000b = new Film("Fuji FP 3000b", "filmList/Fuji_FP_3000b.png", "wheat/", 100, "@adjust lut filmList/Fuji_FP_3000b.jpg @adjust shadowhighlight 28 156 @adjust blur 0.2 1.5 @tileblend vividlight wheat/ISO3000.png 50 ");
        Film fujineopan100a = new Film("Neopan 100 Acros", "filmList/Fuji_Neopan_100_Acros.png", "wheat/", 100, "@adjust lut filmList/Fuji_Neopan_100_Acros.png @tileblend vividlight wheat/fujineopan100acrosgrain.png 50 ");
        Film fujineopan400night = new Film("Neopan 400 Night", "filmList/Fuji_Neopan_400_Night.jpg", "wheat/", 100, "@adjust lut filmList/Fuji_Neopan_400_Night.jpg @tileblend vividlight wheat/ISO400.png 70 ");
        Film fujineopan400 = new Film("Neopan 400", "filmList/Fuji_Neopan_400.jpg", "wheat/", 100, "@adjust lut filmList/Fuji_Neopan_400.jpg @tileblend vividlight wheat/ISO400.png 50 ");
        Film fujineopan1600 = new Film("Neopan 1600", "filmList/Fuji_Neopan_1600.jpg", "wheat/", 100, "@adjust lut filmList/Fuji_Neopan_1600.jpg @tileblend vividlight wheat/fujineopan1600grain.png 70 ");
        Film ilforddelta100 = new Film("Ilford Delta 100", "filmList/Ilford_Delta_100.JPG", "wheat/", 100, "@adjust lut filmList/Ilford_Delta_100.JPG @tileblend vividlight wheat/ilforddelta100grain.png 70 ");
        Film ilforddelta400 = new Film("Delta 400", "filmList/Ilford_Delta_400.jpg", "wheat/", 100, "@adjust lut filmList/Ilford_Delta_400.jpg @tileblend vividlight wheat/ilforddelta400.jpg 50 ");
        Film ilforddelta800 = new Film("Delta 800", "filmList/Ilford_Delta_800.JPG", "wheat/", 100, "@adjust lut filmList/Ilford_Delta_800.JPG @tileblend vividlight wheat/ISO200.png 50 ");
        Film ilforddelta3200 = new Film("Delta 3200", "filmList/Ilford_Delta_3200.JPG", "wheat/", 100, "@adjust lut filmList/Ilford_Delta_3200.JPG @tileblend vividlight wheat/ilforddelta3200grain.png 80 ");
        Film ilfordfp4125 = new Film("Ilford FP4 125", "filmList/Ilford_FP4_125.jpg", "wheat/", 100, "@adjust lut filmList/Ilford_FP4_125.jpg @tileblend vividlight wheat/ilfordfp4grain.png 50 ");
        Film ilfordhp5 = new Film("Ilford HP5 400", "filmList/Ilford_HP5.jpg", "wheat/", 100, "@adjust lut filmList/Ilford_hp5_400_pushed2.jpg @tileblend vividlight wheat/ISO200.png 50 ");
        Film ilfordpan100 = new Film("Ilford Pan 100", "filmList/Ilford_Pan_100.jpg", "wheat/", 100, "@adjust lut filmList/Ilford_Pan_100.jpg @tileblend vividlight wheat/ISO100.png 50 ");
        Film ilfordpan400 = new Film("Ilford Pan 400", "filmList/Ilford_Pan_400.jpg", "wheat/", 100, "@adjust lut filmList/Ilford_Pan_400.jpg @adjust blur 0.14 1 @tileblend vividlight wheat/ISO400.png 50 ");
        Film ilfordpanfplus = new Film("Ilford PanF Plus", "filmList/Ilford_PanF_Plus.jpg", "wheat/", 100, "@adjust lut filmList/Ilford_PanF_Plus.jpg @tileblend vividlight wheat/ilfordpanfplusgrain.png 50 ");
        Film ilfordsfx = new Film("Ilford SFX", "filmList/Ilford_SFX_200.png", "wheat/", 100, "@adjust lut filmList/Ilford_SFX_200.png @tileblend vividlight wheat/ISO800.png 50");
        Film ilfordxp2 = new Film("Ilford XP2 Super", "filmList/Ilford_XP2_400.jpg", "wheat/", 100, "@adjust lut filmList/Ilford_XP2_Super_Pushed.jpg @tileblend vividlight wheat/ilfordxp2super.jpg 50");
        Film kodakbw400cn = new Film("Kodak BW400CN", "filmList/Kodak_BW400CN.jpg", "wheat/", 100, "@adjust lut filmList/Kodak_BW400CN_HC.png @tileblend vividlight wheat/kodakbw400cn.png 50");
        Film kodakbw400cnnight = new Film("Kodak BW400CN Night Mode", "filmList/Kodak_BW_400CN_Night.jpg", "wheat/", 100, "@adjust lut filmList/Kodak_BW_400CN_Night_Plus.jpg @tileblend vividlight wheat/kodakbw400cn.png 50 ");
        Film kodakhie = new Film("Kodak HIE", "filmList/Kodak_HIE_135.jpg", "wheat/", 100, "@adjust lut filmList/Kodak_HIE_Filtered.jpg @tileblend vividlight wheat/ISO800.png 50");
        Film kodalith = new Film("Kodalith", "filmList/kodak_Kodalith_25.jpg", "wheat/", 100, "@adjust lut filmList/kodak_Kodalith_25.jpg @vignette 0.46 0.32 @adjust blur 0 3.6 @adjust shadowhighlight -177 111 @tileblend vividlight wheat/ISO25.png 50 ");
        // Like Agfapan 100, this adds two framelist/ images after the lut, here through a
        // softlight blend and a mix blend.
        Film kodakpanatomic = new Film("Panatomic X", "filmList/Kodak_Panatomic-X_32.jpg", "wheat/", 100, "@adjust lut filmList/Kodak_Panatomic-X_32.jpg @blend softlight framelist/panatomicx.jpg 100 @blend mix framelist/kodakpanatomicx.png 100 @tileblend vividlight wheat/ISO25.png 50 ");
        Film kodakplusx = new Film("Kodak Plus-X 125", "filmList/Kodak_Plus-X_125.jpg", "wheat/", 100, "@adjust lut filmList/Kodak_Plus-X_125.jpg @tileblend vividlight wheat/kodakplusxgrain.png 70");
        Film kodaktmax100 = new Film("Kodak TMax 100", "filmList/Kodak_T-Max_100.png", "wheat/", 100, "@adjust lut filmList/Kodak_T-Max_100.png @tileblend vividlight wheat/ISO100.png 50");
        Film kodaktmax400 = new Film("Kodak TMax 400", "filmList/Kodak_T-Max_400.jpg", "wheat/", 100, "@adjust lut filmList/Kodak_T-Max_100.png @tileblend vividlight wheat/ISO100.png 50");
        Film kodaktmax3200 = new Film("Kodak 3200TX", "filmList/Kodak_T-Max_3200.jpg", "wheat/", 100, "@adjust lut filmList/Kodak_T-Max_3200.jpg @tileblend vividlight wheat/ISO3200.png 50");
        // The only recipe that lists a step ahead of its lut: the overlay blend with
        // framelist/techpan.jpg comes first.
        Film technipan = new Film("Techni-Pan", "filmList/Kodak_TechPan_25.jpg", "wheat/", 100, "@blend overlay framelist/techpan.jpg 100 @adjust lut filmList/Kodak_TechPan_25.jpg @tileblend vividlight wheat/ISO25.png 50 ");
        Film kodaktrix400 = new Film("Kodak Tri-X 400", "filmList/Kodak_Tri-X_400.jpg", "wheat/", 100, "@adjust lut filmList/Kodak_Tri-X_400.jpg @tileblend vividlight wheat/kodaktrix400.png 80");
        // Adds an hsv step with six arguments after the lut. Its tileblend ends in 0, where most
        // recipes end in 50.
        Film konica750nm = new Film("Konica 750nm", "filmList/Konica_Infrared_750nm.jpg", "wheat/", 100, "@adjust lut filmList/Konica_IR_750nm.jpg @adjust hsv -1 -1 1 -1 1 1 @tileblend vividlight wheat/ISO800.png 0");
        Film lomoladygrey = new Film("Lomography Ladygrey", "filmList/Lomography_LadyGrey_400.JPG", "wheat/", 100, "@adjust lut filmList/Lomography_Ladygrey_400.JPG @tileblend vividlight wheat/ISO400.png 50");
        Film orwo = new Film("Orwo NP15", "filmList/Orwo_NP15_25.jpg", "wheat/", 100, "@adjust lut filmList/Orwo_NP15_25.jpg @tileblend vividlight wheat/ISO25.png 50 ");
        Film orwor = new Film("Orwo NP22", "filmList/Orwo_NP22_120.png", "wheat/", 100, "@adjust lut filmList/Orwo_NP22_120.png @tileblend vividlight wheat/ISO100.png 50 ");
        Film acupan200 = new Film("Patterson Acupan 200", "filmList/Paterson_Acupan_200.png", "wheat/", 100, "@adjust lut filmList/Paterson_Acupan_200.png @tileblend vividlight wheat/ISO200.png 50 ");
        Film pola664pro100 = new Film("Pola 664Pro", "filmList/Polaroid_664Pro_100.jpg", "wheat/", 100, "@adjust lut filmList/Polaroid_664Pro_100.jpg @adjust shadowhighlight 28 156 @vignette 0.46 0.32 @adjust blur 0.1 3.5 @tileblend vividlight wheat/ISO100.png 90 ");
        Film pola665bw80 = new Film("Pola BW665", "filmList/Polaroid_BW665_80.jpg", "wheat/", 100, "@adjust lut filmList/Polaroid_BW665_80.jpg @tileblend vividlight wheat/ISO3000.png 50 ");
        Film pola667bw3000 = new Film("Pola BW667", "filmList/Polaroid_BW667_3000.jpg", "wheat/", 100, "@adjust lut filmList/Polaroid_BW667_3000.jpg @adjust shadowhighlight 28 156 @adjust blur 0 4 @tileblend vividlight wheat/ISO3200.png 80 ");
        Film pola672bw400 = new Film("Pola BW672", "filmList/Polaroid_BW672_400.jpg", "wheat/", 100, "@adjust lut filmList/Polaroid_BW672_400.jpg @adjust blur 0 4 @tileblend vividlight wheat/ISO3000.png 50 ");
        Film polaimplix = new Film("Pola Impl", "filmList/Polaroid_Impossible_PX-70.jpg", "wheat/", 100, "@adjust lut filmList/Polaroid_Impossible_PX-70.jpg @adjust blur 0 4 @vignette 0.46 0.32 @tileblend vividlight wheat/ISO3000.png 50 ");
        Film polacyan100 = new Film("Polaroid Polapan Cyan", "filmList/Polaroid_PolaCyan_100.jpg", "wheat/", 100, "@adjust lut filmList/Polaroid_PolaCyan_100.jpg @tileblend vividlight wheat/ISO3000.png 50 ");
        Film polapan100 = new Film("Pola pan", "filmList/Polaroid_Polapan_100.jpg", "wheat/", 100, "@adjust lut filmList/Polaroid_Polapan_100.jpg @adjust lut filmList/vintage.jpg @adjust blur 0 5 @adjust shadowhighlight -160 103 @tileblend vividlight wheat/ISO3000.png 50 ");
        Film polapx100uv = new Film("Pola PX100UV", "filmList/Polaroid_PX100UV_100.jpg", "wheat/", 100, "@adjust lut filmList/Polaroid_PX100UV_100.jpg @tileblend vividlight wheat/ISO3000.png 50 ");
        Film polatimezero = new Film("Time Zero", "filmList/Polaroid_TimeZero_Polaroid.jpg", "wheat/", 100, "@adjust lut filmList/Polaroid_TimeZero_Polaroid.jpg @tileblend vividlight wheat/ISO3000.png 50 ");
        Film poladt55u = new Film("Pola Type55", "filmList/polaroid_Type55_50.jpg", "wheat/", 100, "@adjust lut filmList/polaroid_Type55_50.jpg @tileblend vividlight wheat/ISO3000.png 50 ");
        // The display name holds a newline character between its two words.
        Film rolleiir = new Film("Rollei\nIR", "filmList/Rollei_IR_400.jpg", "wheat/", 100, "@adjust lut filmList/Rollei_IR_400.jpg @tileblend vividlight wheat/ISO800.png 80");
        Film rolleiortho = new Film("Rollei Ortho", "filmList/Rollei_Ortho_25.jpg", "wheat/", 100, "@adjust lut filmList/Rollei_Ortho_25.jpg @tileblend vividlight wheat/ISO25.png 50 ");
        Film rolleiretro80s = new Film("Rollei Retro80s", "filmList/Rollei_Retro80s_80.jpg", "wheat/", 100, "@adjust lut filmList/Rollei_Retro80s_80.jpg @tileblend vividlight wheat/ISO100.png 50 ");
        Film rolleiretro100tonal = new Film("Rollei Retro100 Tonal", "filmList/Rollei_Retro100_Tonal.jpg", "wheat/", 100, "@adjust lut filmList/Paterson_Acupan_200.png @tileblend vividlight wheat/ISO200.png 50 ");
        Film rolleisuperpan = new Film("Superpan", "filmList/Rollei_Superpan_200.png", "wheat/", 100, "@adjust lut filmList/Rollei_Super_200.png @tileblend vividlight wheat/ISO800.png 50");


        // Each pack is an ordered list, so the add order here fixes each film's index within the
        // list getFilmPack returns. For example, getFilmPack(0).get(0) is Ilford Pan 400.
        ArrayList<Film> films1 = new ArrayList<>();
        films1.add(ilfordpan400);
        films1.add(fujineopan100a);
        films1.add(agfascala);
        films1.add(kodaktmax100);
        films1.add(kodaktmax3200);
        films1.add(lomoladygrey);
        films1.add(rolleiortho);

        ArrayList<Film> films2 = new ArrayList<>();
        films2.add(ilforddelta400);
        films2.add(ilfordfp4125);
        films2.add(ilfordpanfplus);
        films2.add(kodakbw400cn);
        films2.add(kodakplusx);
        films2.add(kodaktrix400);
        films2.add(ilfordhp5);
        films2.add(ilfordxp2);
        films2.add(kodaktmax400);
        ArrayList<Film> films3 = new ArrayList<>();
        films3.add(fp3000b);
        films3.add(pola664pro100);
        films3.add(pola667bw3000);
        films3.add(polaimplix);
        films3.add(polapan100);
        films3.add(polapx100uv);
        films3.add(polatimezero);
        films3.add(poladt55u);

        ArrayList<Film> films4 = new ArrayList<>();
        films4.add(ilfordsfx);
        films4.add(kodakhie);
        films4.add(konica750nm);
        films4.add(rolleiir);
        films4.add(rolleisuperpan);

        ArrayList<Film> films5 = new ArrayList<>();
        films5.add(adoxchs100);
        films5.add(agfapan100);
        films5.add(agfaisopan);
        // This is the same agfascala object already placed in films1, so the two packs share one
        // Film instance. A change made to it through either pack shows in the other.
        films5.add(agfascala);
        films5.add(kodalith);
        films5.add(kodakpanatomic);
        films5.add(technipan);
        films5.add(orwo);

        ArrayList<Film> films6 = new ArrayList<>();
        films6.add(adoxcms20);
        films6.add(adoxsilver100max);
        films6.add(fujineopan400);
        films6.add(fujineopan1600);
        films6.add(ilforddelta100);
        films6.add(ilforddelta3200);
        films6.add(kodakbw400cnnight);


        // Built in a local that shadows the static field and copied to it only after all six packs
        // are filled, so on this thread getFilmPack never sees a partly built catalogue.
        ArrayList<ArrayList> finalPack = new ArrayList<>();

        // Packs are stored out of numeric order, with films3 added before films2. The resulting
        // indexes are 0 films1, 1 films3, 2 films2, 3 films4, 4 films5 and 5 films6. So
        // getFilmPack(1) returns the Fuji FP 3000b and Polaroid set, not films2.
        finalPack.add(films1);
        finalPack.add(films3);
        finalPack.add(films2);
        finalPack.add(films4);
        finalPack.add(films5);
        finalPack.add(films6);

        // Replaces any catalogue from an earlier call. Lists already handed out still refer to the
        // old Film objects.
        FilmRepository.finalPack = finalPack;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes entries
     * changes what later calls see, until initializeFilms runs again. Valid indexes are 0 to 5,
     * and others throw IndexOutOfBoundsException. A call before initializeFilms finds finalPack
     * null and throws NullPointerException.
     */
    public static ArrayList getFilmPack(int index) {
        return finalPack.get(index);
    }

    /**
     * Builds a fresh fourteen-entry list of brand names on each call and returns the one at i, so
     * valid indexes run 0 to 13 and anything else throws IndexOutOfBoundsException. It reads
     * nothing from finalPack and works without initializeFilms.
     */
    public static String getFilmName(int i) {
        ArrayList<String> brandNames = new ArrayList<>();

        brandNames.add("adox");
        brandNames.add("agfa");
        brandNames.add("bergger");
        brandNames.add("fomapan");
        brandNames.add("fortepan");
        brandNames.add("fujifilm");
        brandNames.add("ilford");
        brandNames.add("kodak");
        brandNames.add("konica");
        brandNames.add("lomography");
        brandNames.add("orwo");
        brandNames.add("paterson");
        brandNames.add("polaroid");
        brandNames.add("rollei");


        // Example: i = 6 returns "ilford", and i = 13 returns "rollei", the last entry.
        return brandNames.get(i);
    }
}
