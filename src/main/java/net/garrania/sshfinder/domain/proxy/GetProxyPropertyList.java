/*
 * Lazily turns a list of proxies into option lists for the requested properties, inside an
 * Observable. Param carries the proxies and the property codes. execute starts each requested list
 * with "All" and then adds each distinct provider, location or type value in first-seen order.
 * Slots are fixed: provider at 0, country at 1, type at 2.
 */
package net.garrania.sshfinder.domain.proxy;

import android.util.Pair;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

import net.garrania.sshfinder.domain.UseCase;

public class GetProxyPropertyList extends UseCase<GetProxyPropertyList.Param, Pair<Integer, ArrayList<String>>[]> {
    public static final int PROVIDER = 1;
    public static final int COUNTRY = 2;
    public static final int TYPE = 3;

    @Override
    public Observable<Pair<Integer, ArrayList<String>>[]> execute(Param param) {
        // fromCallable defers the work until subscription, so a null proxies or properties list
        // reaches subscribers as an error signal instead of being thrown from execute.
        return Observable.fromCallable(() -> {
            Pair<Integer,ArrayList<String>>[] result = new Pair[3];

            // A list exists only for a requested code, so the slot of any code that was not
            // requested stays null in the returned array.
            ArrayList<String> providerList = param.properties.contains(PROVIDER) ? new ArrayList<>() : null;
            ArrayList<String> countryList = param.properties.contains(COUNTRY) ? new ArrayList<>() : null;
            ArrayList<String> typeList = param.properties.contains(TYPE) ? new ArrayList<>() : null;

            if(providerList != null) providerList.add("All");
            if(countryList != null) countryList.add("All");
            if(typeList != null) typeList.add("All");

            for(Proxy proxy : param.proxies){
                if(providerList != null){
                    String provider = proxy.getProvider();
                    // The linear contains check keeps values unique: providers A, B, A give the
                    // list All, A, B.
                    if(!providerList.contains(provider)) providerList.add(provider);
                }

                if(countryList != null){
                    String country = proxy.getLocation();
                    if(!countryList.contains(country)) countryList.add(country);
                }

                if(typeList != null){
                    String type = proxy.getType();
                    if(!typeList.contains(type)) typeList.add(type);
                }
            }

            if(providerList != null) result[0] = Pair.create(PROVIDER, providerList);
            if(countryList != null) result[1] = Pair.create(COUNTRY, countryList);
            if(typeList != null) result[2] = Pair.create(TYPE, typeList);

            return result;
        });
    }

    @AllArgsConstructor @Data
    public static class Param{
        public List<Proxy> proxies;
        public List<Integer> properties;
    }
}
