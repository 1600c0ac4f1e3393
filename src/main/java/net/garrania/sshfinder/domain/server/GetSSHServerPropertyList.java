/*
 * Lazily builds filter option lists for SSH servers inside an Observable. Slots are fixed:
 * provider at 0 (filled from host names), country at 1 and active day at 2. Each requested list
 * starts with "All" and then gains each distinct value in first-seen order. Slots whose codes were
 * not requested remain null.
 */
package net.garrania.sshfinder.domain.server;

import android.util.Pair;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

import net.garrania.sshfinder.domain.UseCase;

public class GetSSHServerPropertyList extends UseCase<GetSSHServerPropertyList.Param, Pair<Integer, ArrayList<String>>[]> {
    public static final int PROVIDER = 1;
    public static final int COUNTRY = 2;
    public static final int ACTIVE_DAY = 3;

    @Override
    public Observable<Pair<Integer, ArrayList<String>>[]> execute(Param param) {
        return Observable.fromCallable(() -> {
            Pair<Integer,ArrayList<String>>[] result = new Pair[3];

            ArrayList<String> providerList = param.properties.contains(PROVIDER) ? new ArrayList<>() : null;
            ArrayList<String> countryList = param.properties.contains(COUNTRY) ? new ArrayList<>() : null;
            ArrayList<String> activeDayList = param.properties.contains(ACTIVE_DAY) ? new ArrayList<>() : null;

            if(providerList != null) providerList.add("All");
            if(countryList != null) countryList.add("All");
            if(activeDayList != null) activeDayList.add("All");

            for(Server server : param.servers){
                if(providerList != null){
                    String provider = server.getHostName();
                    if(!providerList.contains(provider)) providerList.add(provider);
                }

                if(countryList != null){
                    String country = server.getCountry();
                    if(!countryList.contains(country)) countryList.add(country);
                }

                // Active-day values come from the server's link map. Each value longer than one
                // character contributes its text before the first hyphen, so "30-abc" yields "30".
                // A value with no hyphen is taken whole, and empty or one-character values are
                // skipped.
                if(activeDayList != null){
                    // activeDays is a scratch array sized to the link count. index advances only
                    // for accepted values, so it cannot overrun the array.
                    String[] activeDays = new String[server.getLinks().size()];
                    int index = 0;

                    for(String key : server.getLinks().keySet()){
                        // A null link value makes length() throw, and fromCallable delivers that
                        // as an error to subscribers.
                        if(server.getLinks().get(key).length() > 1){
                            activeDays[index] = server.getLinks().get(key).split("-")[0];

                            if(!activeDayList.contains(activeDays[index])) activeDayList.add(activeDays[index]);
                            index++;
                        }
                    }
                }
            }

            if(providerList != null) result[0] = Pair.create(PROVIDER, providerList);
            if(countryList != null) result[1] = Pair.create(COUNTRY, countryList);
            if(activeDayList != null) result[2] = Pair.create(ACTIVE_DAY, activeDayList);

            return result;
        });
    }

    @AllArgsConstructor @Data
    public static class Param{
        public List<Server> servers;
        public List<Integer> properties;
    }
}
