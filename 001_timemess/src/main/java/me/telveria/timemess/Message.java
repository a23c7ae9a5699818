/*
 * Splits a template once into literal pieces and two-letter time placeholders, then renders it on
 * demand with current real and Minecraft time. The constructor fills the key set and calls
 * cutString, which recurses through deleteChar and takeCut, filling subStrings and marking key
 * entries in varPos. genMessage then replaces each marked entry with getData's value, so one
 * parsed message can be rendered repeatedly.
 */
package me.telveria.timemess;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class Message {
    final ArrayList<String> subStrings;
    /**
     * Indices of key entries in subStrings, in ascending order because parsing runs left to right.
     */
    final ArrayList<Integer> varPos;
    final HashSet<String> dict;
    final short varLen = 2;

    public Message(String s){
        subStrings = new ArrayList<>();
        varPos = new ArrayList<>();
        dict = new HashSet<>();
        dict.add("RH");     //realtime - Hour - 24h (with leading 0)
        dict.add("Rh");     //realtime - hour - 12h (without leading 0)
        dict.add("Rm");     //realtime - minute (with leading 0)
        dict.add("RT");     //realtime - Text AM/PM
        dict.add("Rt");     //realtime - text am/pm
        dict.add("MD");     //minecraft - Day
        dict.add("MH");     //minecraft - Hour - 24h (with leading 0)
        dict.add("Mh");     //minecraft - hour - 12h (without leading 0)
        dict.add("Mm");     //minecraft - minute (with leading 0)
        dict.add("MT");     //minecraft - Text AM/PM
        dict.add("Mt");     //minecraft - text am/pm
        cutString(s);
    }

    /**
     * Handles only the first escape or known key and returns, leaving the rest to recursion; text
     * without one is stored whole, and empty input adds nothing. A brace around an unknown key,
     * such as {MM}, stays literal.
     */
    void cutString(String s){
        int len = s.length();
        if(len == 0) return;
        for(int i = 0; i < len; i++){
            if(s.charAt(i) == '{'){
                // The length checks keep charAt in bounds; an escape needs only two characters
                // between '{!' and '}', not a known key.
                if(len > i+varLen+2 && s.charAt(i+1) == '!' && s.charAt(i+varLen+2) == '}'){
                    deleteChar(s, i);
                    return;
                } else if(len > i+varLen+1 && s.charAt(i+varLen+1) == '}'){
                    if(dict.contains(s.substring(i+1, i+varLen+1))){
                        takeCut(s,i);
                        return;
                    }
                }
            }
        }
        subStrings.add(s);
        return;
    }

    void deleteChar(String s, int i){
        // Keeps text up to and including the brace and skips the '!', so "a{!MH}b" stores "a{" and
        // then parses "MH}b", rendering as "a{MH}b".
        subStrings.add(s.substring(0,i+1));
        cutString(s.substring(i+2));
    }

    void takeCut(String s, int i){
        // For "x{RH}y" with i=1 this stores "x", then "RH" at index 1 recorded in varPos, then
        // parses "y"; an empty prefix or empty remainder is skipped.
        if(i != 0)subStrings.add(s.substring(0,i));
        subStrings.add(s.substring(i+1,i+varLen+1));
        varPos.add(subStrings.size()-1);
        if(s.length() > i+varLen+2) cutString(s.substring(i+varLen+2));
    }

    public StringBuilder genMessage(){
        StringBuilder sb = new StringBuilder();
        int j = 0;
        for(int i = 0; i < subStrings.size(); i++){
            if(j < varPos.size() && i == varPos.get(j)){
                sb.append(getData(subStrings.get(i)));
                j++;
                continue;
            }
            sb.append(subStrings.get(i));
        }
        return sb;


    }

    public StringBuilder getData(String key) {
        LocalTime time = LocalTime.now();
        int value = 0;
        StringBuilder sb = new StringBuilder(value);

        // Minecraft keys read the world named "world" and throw NullPointerException if it is
        // absent; unknown keys give an empty builder.
        switch (key) {
            case "RH":
                value = time.getHour();
                if (value < 10) sb.append(0);
                sb.append(value);
                break;
            case "Rh":
                value = time.getHour();
                if(value > 12) value -= 12;
                sb.append(value);
                break;
            case "Rm":
                value = time.getMinute();
                if(value < 10) sb.append(0);
                sb.append(value);
                break;
            case "RT":
                value = time.getHour();
                sb.append(value <= 12 ? "AM" : "PM");
                break;
            case "Rt":
                value = time.getHour();
                sb.append(value <= 12 ? "am" : "pm");
                break;
            case "MD":
                value = (int) Objects.requireNonNull(Bukkit.getWorld("world")).getFullTime();
                // Full world time in ticks over 24000 per day gives the day count, e.g. 50000
                // ticks is day 2.
                value /= 24000;
                sb.append(value);
                break;
            case "MH":
                value = (int) Objects.requireNonNull(Bukkit.getWorld("world")).getTime();
                // Hour is time of day in ticks over 1000, e.g. 13500 gives 13.
                value /= 1000;
                if (value < 10) sb.append(0);
                sb.append(value);
                break;
            case "Mh":
                value = (int) Objects.requireNonNull(Bukkit.getWorld("world")).getTime();
                value /= 1000;
                if(value > 12)value -= 12;
                sb.append(value);
                break;
            case "Mm":
                value =  (int) Objects.requireNonNull(Bukkit.getWorld("world")).getTime();
                value %= 1000;
                // Ticks past the hour scale to minutes by 60/1000, e.g. 13500 leaves 500, giving
                // 30.
                value =  (int) Math.round(value*0.06);
                if(value < 10) sb.append(0);
                sb.append(value);
                break;
            case "MT":
                value = (int) Objects.requireNonNull(Bukkit.getWorld("world")).getTime();
                value = Math.floorDiv(value, 1000);
                sb.append(value <= 12 ? "AM" : "PM");
                break;
            case "Mt":
                value = (int) Objects.requireNonNull(Bukkit.getWorld("world")).getTime();
                value = Math.floorDiv(value, 1000);
                sb.append(value <= 12 ? "am" : "pm");
                break;
            default:
                break;
        }
        return sb;
    }

    /**
     * Prints a sample parse; only real-time keys in it resolve ({MM} and {RM} are not keys, {!MH}
     * is escaped), so it runs without a server.
     */
    public static void main(String[] args) {
        Message m = new Message("Test mit {Rh}{RH}:{MM} und {22}{!MH} oder TEST{RH}{RM}{Rh}{RT}{Rt} bzw {MM}s");
        System.out.println(m.genMessage());
    }
}
