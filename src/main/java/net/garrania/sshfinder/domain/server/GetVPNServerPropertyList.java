/*
 * Lazily builds filter option lists for VPN servers inside an Observable, adding a fourth property
 * to the SSH variant. Requested codes 1 to 4 fill fixed slots 0 to 3: provider from host names,
 * country, active day taken from link values, and VPN type from getType. Each list opens with
 * "All" and holds distinct values in first-seen order. A list is left null when its code was not
 * requested.
 */
package net.garrania.sshfinder.domain.server;

import android.util.Pair;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

import net.garrania.sshfinder.domain.UseCase;

public class GetVPNServerPropertyList extends UseCase<GetVPNServerPropertyList.Param, Pair<Integer, ArrayList<String>>[]> {
    public static final int PROVIDER = 1;
    public static final int COUNTRY = 2;
    public static final int ACTIVE_DAY = 3;
    public static final int VPN_TYPE = 4;

    @Override
    public Observable<Pair<Integer, ArrayList<String>>[]> execute(Param param) {
        return Observable.fromCallable(() -> {
            // There is one slot per code. Codes outside 1 to 4 in properties match none of the
            // contains checks and are ignored.
            Pair<Integer,ArrayList<String>>[] result = new Pair[4];

            ArrayList<String> providerList = param.properties.contains(PROVIDER) ? new ArrayList<>() : null;
            ArrayList<String> countryList = param.properties.contains(COUNTRY) ? new ArrayList<>() : null;
            ArrayList<String> activeDayList = param.properties.contains(ACTIVE_DAY) ? new ArrayList<>() : null;
            ArrayList<String> vpnTypeList = param.properties.contains(VPN_TYPE) ? new ArrayList<>() : null;

            if(providerList != null) providerList.add("All");
            if(countryList != null) countryList.add("All");
            if(activeDayList != null) activeDayList.add("All");
            if(vpnTypeList != null) vpnTypeList.add("All");

            for(Server server : param.servers){
                if(providerList != null){
                    String provider = server.getHostName();
                    if(!providerList.contains(provider)) providerList.add(provider);
                }

                if(countryList != null){
                    String country = server.getCountry();
                    if(!countryList.contains(country)) countryList.add(country);
                }

                // Only link values longer than one character count, and each contributes the text
                // before its first hyphen: "7-x" gives "7", while "-x" gives an empty string.
                if(activeDayList != null){
                    String[] activeDays = new String[server.getLinks().size()];
                    int index = 0;

                    for(String key : server.getLinks().keySet()){
                        // get(key) is called for each key, so a null value throws here and reaches
                        // subscribers as an error.
                        if(server.getLinks().get(key).length() > 1){
                            activeDays[index] = server.getLinks().get(key).split("-")[0];

                            if(!activeDayList.contains(activeDays[index])) activeDayList.add(activeDays[index]);
                            index++;
                        }
                    }
                }

                // VPN types are deduplicated the same way: types A, A, B give the list All, A, B.
                if(vpnTypeList != null){
                    String vpnType = server.getType();
                    if(!vpnTypeList.contains(vpnType)) vpnTypeList.add(vpnType);
                }
            }

            if(providerList != null) result[0] = Pair.create(PROVIDER, providerList);
            if(countryList != null) result[1] = Pair.create(COUNTRY, countryList);
            if(activeDayList != null) result[2] = Pair.create(ACTIVE_DAY, activeDayList);
            if(vpnTypeList != null) result[3] = Pair.create(VPN_TYPE, vpnTypeList);

            return result;
        });
    }

    /**
     * Lombok generates the two-argument constructor (servers, properties) plus getters, setters,
     * equals and hashCode.
     */
    @AllArgsConstructor @Data
    public static class Param{
        public List<Server> servers;
        public List<Integer> properties;
    }
}
